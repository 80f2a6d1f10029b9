package com.galnerex.interactive.ui.wroogbook.entity;

/**
 * 可选的错因（error-reason 给出的一项），isSelect 是否选中
 */
public class ReasonEntity {

    public String reason;
    public boolean isSelect;

    public ReasonEntity(String reason, boolean isSelect) {
        this.reason = reason;
        this.isSelect = isSelect;
    }
}
