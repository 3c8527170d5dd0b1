package jp.telrabex.londobell.sendmail;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;

import java.util.Arrays;
import java.util.Collections;

import jp.telrabex.londobell.sendmail.dto.MailContextDto;
import jp.telrabex.londobell.stubs.StubServer;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class SendGridWebApiTextMailSenderTest {

    private static SendGridWebApiTextMailSender sender;

    @BeforeAll
    static void setUp() throws Exception {
        StubServer.start();
        sender = SendGridWebApiTextMailSender.getInstance("SG.test-key");
    }

    @Test
    void sendsOneMailToEachAddressWithSubstitution() {
        boolean sent = sender.send(MailContextDto.builder()
                .from("info@example.jp").fromName("ロンドベル")
                .tos(Arrays.asList("a@example.jp", "b@example.jp"))
                .title("ご案内").body("-name- 様\nこんにちは")
                .params(Collections.singletonMap("-name-", 1))
                .build());

        assertTrue(sent);
        JsonObject mail = StubServer.MAILS.get(StubServer.MAILS.size() - 1);
        JsonObject personalization = mail.getAsJsonArray("personalizations").get(0).getAsJsonObject();
        assertEquals("[{\"email\":\"a@example.jp\"},{\"email\":\"b@example.jp\"}]", personalization.get("to").toString());
        assertEquals("ご案内", personalization.get("subject").getAsString());
        assertEquals("1", personalization.getAsJsonObject("substitutions").get("-name-").getAsString());
        assertEquals("ロンドベル", mail.getAsJsonObject("from").get("name").getAsString());
        assertEquals("{\"type\":\"text/plain\",\"value\":\"-name- 様\\nこんにちは\"}", mail.getAsJsonArray("content").get(0).toString());
    }

    @Test
    void refusedMailReturnsFalse() {
        int before = StubServer.MAILS.size();

        assertFalse(sender.send(MailContextDto.builder()
                .from("not-an-address").tos(Arrays.asList("a@example.jp")).title("t").body("b").build()));
        assertEquals(before, StubServer.MAILS.size());
    }
}
