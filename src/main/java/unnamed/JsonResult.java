package unnamed;

/**
 * 网页插件返回给页面的结果：data 为结果数据
 */
public class JsonResult {

    private Object mData;

    public void setData(Object data) {
        mData = data;
    }

    public Object getData() {
        return mData;
    }
}
