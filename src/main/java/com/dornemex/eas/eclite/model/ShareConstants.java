/*
 * Each constant of the two enums carries the text that value() returns, which differs from name().
 * For example, LIGHT_APP gives "lightApp" and PERSON gives "person".
 */
package com.dornemex.eas.eclite.model;

/** 分享到消息时的类型和分享对象取值 */
public final class ShareConstants {
    /**
     * Private, so the holder is never instantiated and only its nested enums are used.
     */
    private ShareConstants() {
    }

    public enum ShareTypes {
        TEXT("text"), IMAGE("image"), WEBPAGE("webpage"), LIGHT_APP("lightApp");

        private final String value;

        ShareTypes(String value) {
            this.value = value;
        }

        public String value() {
            return value;
        }
    }

    public enum SharedObject {
        ALL("all"), PERSON("person"), GROUP("group");

        private final String value;

        SharedObject(String value) {
            this.value = value;
        }

        public String value() {
            return value;
        }
    }
}
