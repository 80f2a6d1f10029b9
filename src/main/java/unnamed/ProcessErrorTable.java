/*
 * Turns numeric process error codes into short log text and picks the GPU or renderer variant of
 * the bind-timeout, bind-failure and short-life codes. describeError tries three switch statements
 * in turn, and codes absent from all of them come back as their decimal string. The three picker
 * methods return codes that describeError names, so adding a code means updating both sides here.
 */
package unnamed;

public interface ProcessErrorTable {
    public final class ProcessErrors {
        /**
         * Example: 13 misses the first switch and matches "Render bind failed" in the second; 5
         * misses all three and is returned as "5".
         */
        public static String describeError(int i) {
            String readable;
            switch(i) {
            case 0:
                readable = "app";
                return readable;

            case 1:
                readable = "pref";
                return readable;

            case 2:
                readable = "fallback";
                return readable;

            case 3:
                readable = "metadata invalid";
                return readable;

            case 4:
                readable = "core file not exists";
                return readable;

            case 6:
                readable = "warm up";
                return readable;

            case 7:
                readable = "invalid mode";
                return readable;

            case 8:
                readable = "disabled";
                return readable;

            case 20:
                readable = "calc multi mode failed";
                return readable;

            case 21:
                readable = "android < 5.0";
                return readable;

            case 23:
                readable = "libart.so not exists";
                return readable;

            case 24:
                readable = "svc file not exists";
                return readable;

            case 25:
                readable = "svc file in tmp dir";
                return readable;

            case 26:
                readable = "360 sandbox";
                return readable;

            case 27:
                readable = "Q && linux >= 3.4.13";
                return readable;

            case 38:
                readable = "in sub process";
                return readable;

            case 39:
                readable = "debug";
                return readable;

            case 40:
                readable = "test force";
                return readable;

            case 41:
                readable = "try again";
                return readable;

            case 45:
                readable = "software rendering";
                return readable;

            case 46:
                readable = "fallback(app)";
                return readable;

            case 48:
                readable = "low end device";
                return readable;

            case 59:
                readable = "bind failed";
                return readable;

            // Codes not in the first switch land here; the inner switches break to the shared
            // return instead of returning per case.
            default:
                switch(i) {
                case 10:
                    readable = "retry";
                    break;

                case 11:
                    readable = "multi open env";
                    break;

                case 12:
                    readable = "Render bind timeout";
                    break;

                case 13:
                    readable = "Render bind failed";
                    break;

                case 14:
                    readable = "Render short life";
                    break;

                case 15:
                    readable = "GPU bind timeout";
                    break;

                case 16:
                    readable = "GPU bind failed";
                    break;

                case 17:
                    readable = "GPU short life";
                    break;

                case 18:
                    readable = "mali gpu";
                    break;

                default:
                    switch(i) {
                    case 52:
                        readable = "bind timeout";
                        break;

                    case 53:
                        readable = "bindToCaller failure";
                        break;

                    case 54:
                        readable = "preSetup failure";
                        break;

                    // Unlisted codes such as 5, 9 or 19 are returned as decimal text, so the
                    // result is never null.
                    default:
                        readable = Integer.toString(i);
                        break;
                    }
                    break;
                }
                return readable;
            }
        }

        /**
         * Type 1 maps to 15, "GPU bind timeout"; every other type, including -2, maps to 12,
         * "Render bind timeout".
         */
        public static int bindTimeoutError(int i) {
            int j;
            if (i == 1)
                j = 15;
            else
                j = 12;
            return j;
        }

        /**
         * Same split for bind failure: type 1 gives 16, "GPU bind failed", and any other type 13.
         */
        public static int bindFailedError(int i) {
            int j;
            if (i == 1)
                j = 16;
            else
                j = 13;
            return j;
        }

        /**
         * Same split for short life: type 1 gives 17, "GPU short life", and any other type 14.
         */
        public static int shortLifeError(int i) {
            int j;
            if (i == 1)
                j = 17;
            else
                j = 14;
            return j;
        }
    }
}
