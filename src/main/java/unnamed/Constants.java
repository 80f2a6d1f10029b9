package unnamed;

/**
 * Flutter 引擎的常量
 */
public class Constants {

    /**
     * 交给 Flutter 引擎的授权码；应用没有配置授权码，为空
     */
    public static final String AUTHORIZATION_CODE = "";
}
