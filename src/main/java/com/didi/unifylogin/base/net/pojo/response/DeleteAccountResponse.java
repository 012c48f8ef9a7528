/*
 * Account deletion answer with a subTitle, a subPromptTitle and two lists of DeleteContent lines,
 * one for prompts and one for failures. The getters return the stored lists themselves, so changes
 * a caller makes to them show on the response.
 */
package com.didi.unifylogin.base.net.pojo.response;

import java.io.Serializable;
import java.util.List;

public class DeleteAccountResponse extends BaseResponse {
    private String subTitle;
    private String subPromptTitle;
    private List<DeleteContent> deleteAccountPromptTexts;
    private List<DeleteContent> deleteAccountFailTexts;

    public String getSubTitle() {
        return subTitle;
    }

    public String getSubPromptTitle() {
        return subPromptTitle;
    }

    public List<DeleteContent> getDeleteAccountPromptTexts() {
        return deleteAccountPromptTexts;
    }

    public List<DeleteContent> getDeleteAccountFailTexts() {
        return deleteAccountFailTexts;
    }

    /** One line of the deletion warnings or failure reasons. */
    public static class DeleteContent implements Serializable {
        private String tag;

        public String getTag() {
            return tag;
        }

        /**
         * Returns this so tags can be set in a chain.
         */
        public DeleteContent setTag(String tag) {
            this.tag = tag;
            return this;
        }
    }
}
