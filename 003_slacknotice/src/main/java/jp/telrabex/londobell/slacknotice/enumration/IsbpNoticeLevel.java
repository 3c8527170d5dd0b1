/*
 * Maps each notice level to the attachment color preset that send applies to Slack messages.
 */
package jp.telrabex.londobell.slacknotice.enumration;

public enum IsbpNoticeLevel {
    DEFAULT(""), INFO("good"), WARN("warning"), ERROR("danger");
    
    private String preset;

    public String getPreset() {
        return preset;
    }

    IsbpNoticeLevel(String preset) {
        this.preset = preset;
    }
}
