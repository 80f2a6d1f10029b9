package unnamed;

import java.util.Collection;
import java.util.List;

/**
 * 列表判空、下标判断。
 */
public class ListUtils {

    public static boolean isNotEmpty(Collection<?> list) {
        return list != null && !list.isEmpty();
    }

    /**
     * 分组用的键：列表非空为 true。
     */
    public static boolean keyOf(List<?> list) {
        return isNotEmpty(list);
    }

    public static boolean isValidIndex(List<?> list, int index) {
        return list != null && index >= 0 && index < list.size();
    }

    public static boolean hasIndex(List<?> list, int index) {
        return isValidIndex(list, index);
    }

    public static boolean isIndexInRange(List<?> list, int index) {
        return isValidIndex(list, index);
    }

    public static boolean isLastIndex(List<?> list, int index) {
        return list != null && index == list.size() - 1;
    }

    public static boolean contains(List<?> list, Object item) {
        return list != null && list.contains(item);
    }
}
