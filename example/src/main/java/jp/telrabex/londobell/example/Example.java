/*
 * Starts StubServer, then calls each londobell feature once and prints what comes back: the br
 * dialect, ViewStringHelper formatting, Bean Validation of Member, a mail, two Slack messages, and
 * a storage upload, listing, download and delete. The steps share nothing but the running
 * StubServer, so it must be started first, and it is stopped on the last line; an exception thrown
 * before that line leaves it running.
 */
package jp.telrabex.londobell.example;

import com.google.cloud.storage.Blob;

import java.io.File;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.Arrays;
import java.util.Collections;

import javax.validation.Validation;

import jp.telrabex.londobell.dialect.IsbpCustomDialect;
import jp.telrabex.londobell.provider.ViewStringHelper;
import jp.telrabex.londobell.sendmail.SendGridWebApiTextMailSender;
import jp.telrabex.londobell.sendmail.dto.MailContextDto;
import jp.telrabex.londobell.slacknotice.SlackWebApiSender;
import jp.telrabex.londobell.slacknotice.dto.SlackSenderDto;
import jp.telrabex.londobell.storage.LondobellStorage;
import jp.telrabex.londobell.storage.LondobellStorageParam;
import jp.telrabex.londobell.stubs.StubServer;
import jp.telrabex.londobell.validation.annotation.Age;
import jp.telrabex.londobell.validation.annotation.KanaText;
import jp.telrabex.londobell.validation.annotation.PhoneNumber;
import jp.telrabex.londobell.validation.annotation.URLProtocolOnly;

import net.gpedro.integrations.slack.SlackField;

import org.thymeleaf.TemplateEngine;
import org.thymeleaf.context.Context;

/**
 * londobell の各機能を一度ずつ呼び、結果を表示する例。stubs/ の代替サーバに対して動く。
 */
public final class Example {

    /** 入力値チェック対象(どの項目も不正な値) */
    static class Member {
        /**
         * The birthday is ten years back, so the age is about 10, below min 20.
         */
        @Age(min = 20, max = 60)
        LocalDate birthday = LocalDate.now().minusYears(10);

        /**
         * Kanji, not full-width katakana.
         */
        @KanaText
        String kana = "山田";

        /**
         * Hyphenated, although hasHyphen defaults to false.
         */
        @PhoneNumber
        String phone = "03-1234";

        /**
         * A scheme with nothing after it.
         */
        @URLProtocolOnly
        String url = "https://";
    }

    public static void main(String[] args) throws Exception {
        StubServer.start();
        // Writes a service account key to the path named by GOOGLE_APPLICATION_CREDENTIALS; if
        // that variable is unset, Paths.get receives null and throws NullPointerException before
        // any feature runs.
        StubServer.writeServiceAccountKey(Paths.get(System.getenv("GOOGLE_APPLICATION_CREDENTIALS")));

        TemplateEngine engine = new TemplateEngine();
        // Registers the dialect whose processor handles the isbp-th:br attribute in the template
        // below.
        engine.addDialect(new IsbpCustomDialect());
        Context context = new Context();
        // The \n becomes a br tag, and the angle brackets in <3日以内> are escaped by the processor.
        context.setVariable("note", "ご注文ありがとうございます。\n発送は<3日以内>です。");
        System.out.println("isbp-th:br           : " + engine.process("<p isbp-th:br=\"${note}\"></p>", context));

        ViewStringHelper helper = new ViewStringHelper();
        // A fixed date and amount keep the printed formats the same on every run.
        LocalDateTime dateTime = LocalDateTime.of(2018, 3, 25, 7, 25);
        BigDecimal amount = new BigDecimal("1234567");
        System.out.println("formatDateFull       : " + helper.formatDateFull(dateTime));
        System.out.println("formatSlashYMD       : " + helper.formatSlashYMD(dateTime));
        System.out.println("formatDotYMDHM       : " + helper.formatDotYMDHM(dateTime));
        System.out.println("formatPlainYMD       : " + helper.formatPlainYMD(dateTime));
        System.out.println("formatJpDateFull     : " + helper.formatJpDateFull(dateTime));
        System.out.println("formatJpYMD(null,-)  : " + helper.formatJpYMD(null, "-"));
        System.out.println("formatNumber         : " + helper.formatNumber(amount));
        System.out.println("formatCurrencyPrefix : " + helper.formatCurrencyByPrefix(amount));
        System.out.println("formatCurrencySuffix : " + helper.formatCurrencyBySuffix(amount));
        System.out.println("formatPhoneNumber    : " + helper.formatPhoneNumber("09012345678"));

        // validate returns a Set, so the order in which violations print is not fixed; each
        // message is resolved from the key in its annotation.
        Validation.buildDefaultValidatorFactory().getValidator().validate(new Member())
                .forEach(v -> System.out.println("validation " + v.getPropertyPath() + " : " + v.getMessage()));

        boolean sent = SendGridWebApiTextMailSender.getInstance("SG.example-key").send(MailContextDto.builder()
                .from("info@example.jp").fromName("ロンドベル")
                .tos(Arrays.asList("yamada@example.jp", "sato@example.jp"))
                .title("ご注文の確認").body("-name- 様\nご注文ありがとうございます。")
                .params(Collections.singletonMap("-name-", "お客"))
                .build());
        System.out.println("mail sent            : " + sent);

        SlackWebApiSender slack = SlackWebApiSender.getInstance("https://hooks.slack.com/services/T000/B000/XXXX");
        slack.sendWarn("#alert", "ディスク残量が20%を下回りました");
        slack.sendInfoDetail(SlackSenderDto.builder()
                .channel("#release").username("londobell").message("リリースしました")
                .title("v1.0.0").titleLink("https://example.jp/releases/1")
                .fields(Arrays.asList(new SlackField().setTitle("環境").setValue("本番")))
                .build());
        System.out.println("slack messages kept  : " + StubServer.SLACK_MESSAGES.size());

        LondobellStorage storage = LondobellStorage.getInstance(LondobellStorageParam.builder()
                .bucket("londobell-example").profile("production").build());
        // The content is written as UTF-8 so that the download below can be decoded with the same
        // charset.
        File file = Files.write(Files.createTempDirectory("londobell").resolve("report.txt"), "月次レポート".getBytes(StandardCharsets.UTF_8)).toFile();
        Blob blob = storage.uploadFile(file, "monthly", "reports").get();
        System.out.println("uploaded             : " + blob.getName() + " (" + blob.getContentType() + ")");
        storage.getBlobs("reports").forEach(b -> System.out.println("listed               : " + b.getName()));
        System.out.println("downloaded           : " + new String(storage.downloadFile(blob.getName()), StandardCharsets.UTF_8));
        System.out.println("deleted              : " + storage.deleteFile(blob.getName()));
        // Downloads again after the delete; Arrays.toString prints null for a null array instead
        // of throwing.
        System.out.println("downloaded again     : " + Arrays.toString(storage.downloadFile(blob.getName())));
        // Reached only if every step above succeeded.
        StubServer.stop();
    }
}
