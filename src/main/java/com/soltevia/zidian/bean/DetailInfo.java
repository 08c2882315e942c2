/*
 * Holds one character lookup reply as Gson fills it: reason, an error code, and a result with
 * readings, strokes and two lists of explanation lines. Gson fills fields by name, so each must
 * match its JSON key exactly. error_code and zi have no getter.
 */
package com.soltevia.zidian.bean;

import java.util.List;

/**
 * 汉字查询接口 (xhzd/query) 的返回
 */
public class DetailInfo {

    private String reason;
    private ResultBean result;
    private int error_code;

    public String getReason() {
        return reason;
    }

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        private String zi;
        private String py;
        private String pinyin;
        private String bushou;
        private String bihua;
        private String wubi;
        private List<String> jijie;
        private List<String> xiangjie;

        public String getPy() {
            return py;
        }

        public String getPinyin() {
            return pinyin;
        }

        public String getBushou() {
            return bushou;
        }

        public String getBihua() {
            return bihua;
        }

        public String getWubi() {
            return wubi;
        }

        public List<String> getJijie() {
            return jijie;
        }

        public List<String> getXiangjie() {
            return xiangjie;
        }
    }
}
