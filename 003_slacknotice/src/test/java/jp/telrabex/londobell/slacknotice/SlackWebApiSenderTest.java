package jp.telrabex.londobell.slacknotice;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.google.gson.JsonObject;

import java.util.Arrays;

import jp.telrabex.londobell.slacknotice.dto.SlackSenderDto;
import jp.telrabex.londobell.stubs.StubServer;

import net.gpedro.integrations.slack.SlackField;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class SlackWebApiSenderTest {
    
    private static SlackWebApiSender sender;
    
    @BeforeAll
    static void setUp() throws Exception {
        StubServer.start();
        sender = SlackWebApiSender.getInstance("https://hooks.slack.com/services/T000/B000/XXXX");
    }
    
    private static JsonObject last() {
        return StubServer.SLACK_MESSAGES.get(StubServer.SLACK_MESSAGES.size() - 1);
    }
    
    private static JsonObject attachment(JsonObject message) {
        return message.getAsJsonArray("attachments").get(0).getAsJsonObject();
    }
    
    @Test
    void sendsNoticesColouredByLevel() {
        sender.sendWarn("#alert", "ディスク残量が少なくなっています");
        JsonObject warn = last();
        assertEquals("#alert", warn.get("channel").getAsString());
        assertEquals("ディスク残量が少なくなっています", attachment(warn).get("text").getAsString());
        assertEquals("warning", attachment(warn).get("color").getAsString());
        
        sender.sendError("#alert", ":fire:", "バッチが失敗しました");
        JsonObject error = last();
        assertEquals(":fire:", error.get("icon_emoji").getAsString());
        assertEquals("バッチが失敗しました", attachment(error).get("text").getAsString());
        assertEquals("danger", attachment(error).get("color").getAsString());
    }
    
    @Test
    void sendsDetailWithTitleAndFields() {
        sender.sendInfoDetail(SlackSenderDto.builder()
                .channel("#release").username("londobell").message("リリースしました")
                .title("v1.0.0").titleLink("https://example.jp/releases/1")
                .fields(Arrays.asList(new SlackField().setTitle("環境").setValue("本番"),
                        new SlackField().setTitle("担当").setValue("山田")))
                .build());
        
        JsonObject message = last();
        JsonObject attachment = attachment(message);
        assertEquals("londobell", message.get("username").getAsString());
        assertEquals("good", attachment.get("color").getAsString());
        assertEquals("v1.0.0", attachment.get("title").getAsString());
        assertEquals("https://example.jp/releases/1", attachment.get("title_link").getAsString());
        assertEquals("リリースしました", attachment.get("text").getAsString());
        assertEquals(2, attachment.getAsJsonArray("fields").size());
        assertEquals("本番", attachment.getAsJsonArray("fields").get(0).getAsJsonObject().get("value").getAsString());
    }
    
    @Test
    void detailWithoutMessageIsNotSent() {
        int before = StubServer.SLACK_MESSAGES.size();
        
        sender.sendErrorDetail(SlackSenderDto.builder().channel("#alert").title("no message").build());
        
        assertEquals(before, StubServer.SLACK_MESSAGES.size());
    }
}
