/*
 * A plain holder for the values of one request: a token and several id strings, a precision and
 * rank, a reference text, a core type and mode, plus three lists of text-only entries. Every field
 * is private and has a bare getter and setter, so nothing is checked or defaulted here. Unset
 * strings and lists stay null, and unset numbers stay 0. The snake_case names are used as they
 * stand in their accessors, for example getGinger_mode and getRequest_id.
 */
package com.ixnevel.mockexam.entity.v2;

import java.util.List;

public class Request {
    private String tokenId;

    public void setTokenId(String tokenId) {
        this.tokenId = tokenId;
    }

    public String getTokenId() {
        return tokenId;
    }

    /**
     * Unset, precision reads 0.0 and the rank below reads 0. No range is enforced on either value.
     */
    private double precision;

    public void setPrecision(double precision) {
        this.precision = precision;
    }

    public double getPrecision() {
        return precision;
    }

    private int rank;

    public void setRank(int rank) {
        this.rank = rank;
    }

    public int getRank() {
        return rank;
    }

    private String refText;

    public void setRefText(String refText) {
        this.refText = refText;
    }

    public String getRefText() {
        return refText;
    }

    private String ginger_mode;

    public void setGinger_mode(String ginger_mode) {
        this.ginger_mode = ginger_mode;
    }

    public String getGinger_mode() {
        return ginger_mode;
    }

    private String coreType;

    public void setCoreType(String coreType) {
        this.coreType = coreType;
    }

    public String getCoreType() {
        return coreType;
    }

    private String request_id;

    public void setRequest_id(String request_id) {
        this.request_id = request_id;
    }

    public String getRequest_id() {
        return request_id;
    }

    private String task_id;

    public String getTask_id() {
        return task_id;
    }

    public void setTask_id(String task_id) {
        this.task_id = task_id;
    }

    private String result_id;

    public String getResult_id() {
        return result_id;
    }

    public void setResult_id(String result_id) {
        this.result_id = result_id;
    }

    private String problem_id;

    public String getProblem_id() {
        return problem_id;
    }

    public void setProblem_id(String problem_id) {
        this.problem_id = problem_id;
    }

    private String student_id;

    public String getStudent_id() {
        return student_id;
    }

    public void setStudent_id(String student_id) {
        this.student_id = student_id;
    }

    private String oem_id;

    public String getOem_id() {
        return oem_id;
    }

    public void setOem_id(String oem_id) {
        this.oem_id = oem_id;
    }

    /**
     * The setters for the three lists store the caller's list reference, so later changes to that
     * list show through the getter.
     */
    private List<RequestLm> lm;

    public void setLm(List<RequestLm> lm) {
        this.lm = lm;
    }

    public List<RequestLm> getLm() {
        return lm;
    }

    private List<RequestKey> key;

    public void setKey(List<RequestKey> key) {
        this.key = key;
    }

    public List<RequestKey> getKey() {
        return key;
    }

    private List<RequestUnkey> unkey;

    public void setUnkey(List<RequestUnkey> unkey) {
        this.unkey = unkey;
    }

    public List<RequestUnkey> getUnkey() {
        return unkey;
    }

    /**
     * A single text entry for the lm list. It can be built empty and filled with setText, or built
     * with its text in one step.
     */
    public static class RequestLm {

        private String text;

        public RequestLm() {
        }

        public RequestLm(String text) {
            this.text = text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public String getText() {
            return text;
        }

    }

    /**
     * The same one-string shape as RequestLm, kept as a separate type for the key list.
     */
    public static class RequestKey {

        private String text;

        public RequestKey(String text) {
            this.text = text;
        }

        public RequestKey() {
        }

        public void setText(String text) {
            this.text = text;
        }

        public String getText() {
            return text;
        }

    }

    /**
     * The same one-string shape again, used for the unkey list, so the three lists cannot be mixed
     * up by type.
     */
    public static class RequestUnkey {

        private String text;

        public RequestUnkey() {
        }

        public RequestUnkey(String text) {
            this.text = text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public String getText() {
            return text;
        }

    }

}
