/*
 * Only nests three static classes, none with fields or methods.
 */
package com.soltevia.zidian.bean;

public class BookInfo {

    public static class ShowapiResBodyBean {

        public static class TypeListBean {

            public static class ChildListBean {
            }
        }
    }
}
