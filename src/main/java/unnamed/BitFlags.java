/*
 * Holds a long bitmask that only grows by OR-ing in constants, plus four nested groups of
 * single-bit constants for building such masks. Each group numbers its bits from zero on its own,
 * so a value such as 0x4 is BIT_2 in every group. A mask should be built from one group's
 * constants only. Nothing in this class clears or tests a bit.
 */
package unnamed;

/**
 * 通过二进制"位"去表达复杂的状态阶段
 * 
 */
public class BitFlags {
    private static final String TAG = BitFlags.class.getSimpleName();

    /** 默认值为0 */
    public long flags = 0;
    
    
    /**
     * Set up the instance whose field flags is the logical OR-ing result of the param.
     */
    public final void addFlags(long newFlags) {
        // When flags is still 0, assigning newFlags gives the same result as OR-ing, e.g. 0 | 0x10
        // = 0x10. Otherwise bits already set stay set: 0x1 | 0x10 = 0x11. Passing 0 leaves flags
        // unchanged.
        if (flags == 0) {
            flags = newFlags;
        } else {
            flags |= newFlags;
        }
    }

    
    /**
     * Bits 0 to 10 of a core-state mask. Each 0x1 << n is computed as an int and then widened to
     * long, which holds for every shift count here because each stays below 31.
     */
    public static final class CoreStateFlags {
        public static long BIT_0 = 0x1; // 0b00000001

        public static long BIT_1 = 0x1 << 1; // 0b00000010

        public static long BIT_2 = 0x1 << 2; // 0b00000100

        public static long BIT_3 = 0x1 << 3; // 0b00001000

        public static long BIT_4 = 0x1 << 4; // 0b00010000

        public static long BIT_5 = 0x1 << 5; // 0b00100000

        public static long BIT_6 = 0x1 << 6; // 0b01000000

        public static long BIT_7 = 0x1 << 7; // 0b10000000

        public static long BIT_8 = 0x1 << 8;

        public static long BIT_9 = 0x1 << 9;

        public static long BIT_10 = 0x1 << 10;
    }

    /**
     * Bits 0 to 11 of an update mask, built the same way as the core-state bits.
     */
    public static final class UpdateFlags {
        public static long BIT_0 = 0x1; // 0b00000001

        public static long BIT_1 = 0x1 << 1; // 0b00000010

        public static long BIT_2 = 0x1 << 2; // 0b00000100

        public static long BIT_3 = 0x1 << 3; // 0b00001000

        public static long BIT_4 = 0x1 << 4; // 0b00010000

        public static long BIT_5 = 0x1 << 5; // 0b00100000

        public static long BIT_6 = 0x1 << 6; // 0b01000000

        public static long BIT_7 = 0x1 << 7; // 0b10000000

        public static long BIT_8 = 0x1 << 8;

        public static long BIT_9 = 0x1 << 9;

        public static long BIT_10 = 0x1 << 10;

        public static long BIT_11 = 0x1 << 11;
    }
    
    
    
    /**
     * BIT_1 is written as 0x2 rather than a shift, but it is the same single bit as 0x1 << 1.
     */
    public static final class StateFlags {
        public static long BIT_0 = 0x1; // 0b00000001
        
        public static long BIT_1 = 0x2; // 0b00000010

        public static long BIT_2 = 0x1 << 2; // 0b00000100
        
        public static long BIT_3 = 0x1 << 3; // 0b00001000

        public static long BIT_4 = 0x1 << 4; // 0b00010000

        public static long BIT_5 = 0x1 << 5; // 0b00100000

        public static long BIT_6 = 0x1 << 6; // 0b01000000

        public static long BIT_7 = 0x1 << 7; // 0b10000000
    }
    
    
    /**
     * BIT_0_ALT has the same value 0x1 as BIT_0, so a mask cannot show which of the two was added.
     */
    public static final class LoadFlags {
        public static long BIT_0 = 0x1; // 0b00000001

        public static long BIT_0_ALT = 0x1; // 0b00000001

        public static long BIT_1 = 0x1 << 1; // 0b00000010

        public static long BIT_2 = 0x1 << 2; // 0b00000100

        public static long BIT_3 = 0x1 << 3; // 0b00001000

        public static long BIT_4 = 0x1 << 4; // 0b00010000

        public static long BIT_5 = 0x1 << 5; // 0b00100000

        public static long BIT_6 = 0x1 << 6; // 0b01000000
        
        public static long BIT_7 = 0x1 << 7; // 0b10000000
        
        public static long BIT_8 = 0x1 << 8;
        
        public static long BIT_9 = 0x1 << 9;
        
        public static long BIT_10 = 0x1 << 10;
        
        public static long BIT_11 = 0x1 << 11;
        
        public static long BIT_12 = 0x1 << 12;
        
        public static long BIT_13 = 0x1 << 13;
        
        public static long BIT_14 = 0x1 << 14;
        
        public static long BIT_15 = 0x1 << 15;
        
        public static long BIT_16 = 0x1 << 16;
        
        public static long BIT_17 = 0x1 << 17;
        
        public static long BIT_18 = 0x1 << 18;
        
        public static long BIT_19 = 0x1 << 19;
    }
}
