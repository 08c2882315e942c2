/*
 * A plain bean for one looked-up character, holding title, bihua, bushou and pinyin. Lists of it
 * are saved as JSON by SaveArrayListUtil and rebuilt by field name, so renaming a field loses
 * stored values.
 */
package com.soltevia.zidian.bean;

/**
 * 查询历史中的一个字
 */
public class HistoryInfo {

    private String title;
    private String bihua;
    private String bushou;
    private String pinyin;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getBihua() {
        return bihua;
    }

    public void setBihua(String bihua) {
        this.bihua = bihua;
    }

    public String getBushou() {
        return bushou;
    }

    public void setBushou(String bushou) {
        this.bushou = bushou;
    }

    public String getPinyin() {
        return pinyin;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }
}
