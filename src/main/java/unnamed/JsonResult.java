package unnamed;

import com.alibaba.fastjson.JSON;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 插件调用的结果：{"ret": "HY_SUCCESS", "data": 数据}
 */
public class JsonResult {

    private Object mData;

    public void setData(Object data) {
        mData = data;
    }

    public String toJson() {
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("ret", "HY_SUCCESS");
        if (mData != null) {
            result.put("data", mData);
        }
        return JSON.toJSONString(result);
    }
}
