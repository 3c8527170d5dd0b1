/*
 * Sends plain-text mail synchronously through the SendGrid Web API from one shared instance.
 * getInstance builds that instance once, together with its SendGrid client. send then turns a
 * MailContextDto into a Mail through createSendGridMail and posts its JSON to the mail/send
 * endpoint. All recipients share one personalization, so they get the same subject and
 * substitutions.
 */
package jp.telrabex.londobell.sendmail;

import com.sendgrid.Content;
import com.sendgrid.Email;
import com.sendgrid.Mail;
import com.sendgrid.Method;
import com.sendgrid.Personalization;
import com.sendgrid.Request;
import com.sendgrid.Response;
import com.sendgrid.SendGrid;

import java.io.IOException;

import jp.telrabex.londobell.sendmail.dto.MailContextDto;

import lombok.NonNull;

import org.apache.commons.collections4.MapUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * SendGridWebAPIを利用したテキストメール同期送信用クラス(Singleton)<BR>
 */
public final class SendGridWebApiTextMailSender {

    /**
     * ロガー
     */
    private static final Logger log = LoggerFactory.getLogger(SendGridWebApiTextMailSender.class);

    /**
     * インスタンス
     */
    private static SendGridWebApiTextMailSender instance;

    /**
     * SendGridクライアント
     */
    private SendGrid sendgrid;

    /**
     * 再送回数（未使用）
     */
    private int retryCount;

    /**
     * 再送間隔(ミリ秒)（未使用）
     */
    private long retryInterval;

    /**
     * シングルトンパターン
     * 
     * @param apiKey SendGrid用APIキー
     * @return インスタンス
     */
    public static synchronized SendGridWebApiTextMailSender getInstance(@NonNull String apiKey) {
        // The API key is used only on the first call; later calls return the existing instance
        // even when a different key is passed.
        if (instance == null) {
            instance = new SendGridWebApiTextMailSender(apiKey);
        }
        return instance;
    }

    /**
     * コンストラクタ
     * 
     * @param apiKey SendGrid用APIキー
     */
    private SendGridWebApiTextMailSender(@NonNull String apiKey) {
        if (sendgrid != null) {
            return;
        }
        this.sendgrid = new SendGrid(apiKey);
    }

    /**
     * メール送信
     * 
     * @param dto メール送信propertyDto
     * @return 送信要求が例外なく完了した場合true
     */
    public boolean send(@NonNull MailContextDto dto) {
        Mail mail = createSendGridMail(dto);
        try {
            Request req = new Request();
            req.setMethod(Method.POST);
            req.setEndpoint("mail/send");
            req.setBody(mail.build());
            // Only an IOException makes send return false; the response status code is logged but
            // not checked, so an error status still returns true.
            Response res = sendgrid.api(req);
            log.info("mail send status : {}", res.getStatusCode());
        } catch (IOException e) {
            log.error("mail send failed.", e);
            return false;
        }
        return true;
    }

    /**
     * メール送信用オブジェクト作成<BR>
     * 
     * @param dto メール送信propertyDto
     * @return メール送信用オブジェクト
     */
    private @NonNull Mail createSendGridMail(@NonNull MailContextDto dto) {
        Mail mail = new Mail();
        Personalization personal = new Personalization();
        Content content = new Content("text/plain", dto.getBody());

        mail.setFrom(new Email(dto.getFrom(), dto.getFromName()));
        // Each parameter value is sent in its toString form, so a null value would throw
        // NullPointerException here.
        if (MapUtils.isNotEmpty(dto.getParams())) {
            dto.getParams().forEach((key, value) -> {
                personal.addSubstitution(key, value.toString());
            });
        }
        // Every address is added as a To recipient of the same personalization, and all of them
        // share the subject set on the next line.
        dto.getTos().forEach(to -> personal.addTo(new Email(to)));
        personal.setSubject(dto.getTitle());
        mail.addPersonalization(personal);
        mail.addContent(content);
        return mail;
    }
}
