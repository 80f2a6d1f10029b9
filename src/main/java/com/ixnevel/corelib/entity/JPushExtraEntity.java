package com.ixnevel.corelib.entity;

/**
 * 极光推送通知附带的 extras：type 0/1 作业，2 报告，3 直接跳转，4 不处理
 */
public class JPushExtraEntity {

    public int type;
    public String task_id;
    public String paper_id;
    public String result_id;
    public String created;
    public String astring;
}
