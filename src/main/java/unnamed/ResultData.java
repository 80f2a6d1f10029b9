package unnamed;

/**
 * 交给 ResultListener 的一个结果
 */
public class ResultData {
}
