/*
 * Posts notices to a Slack incoming webhook through one shared SlackApi client. Callers take the
 * single instance from getInstance and call a level-specific method. That method builds or updates
 * a SlackSenderDto and hands it to send. send turns the DTO into a message with one attachment
 * colored by the level and posts it, logging and swallowing any failure so callers keep running.
 */
package jp.telrabex.londobell.slacknotice;

import java.net.Proxy;
import java.util.Arrays;

import jp.telrabex.londobell.slacknotice.dto.SlackSenderDto;
import jp.telrabex.londobell.slacknotice.enumration.IsbpNoticeLevel;

import lombok.NonNull;

import net.gpedro.integrations.slack.SlackApi;
import net.gpedro.integrations.slack.SlackAttachment;
import net.gpedro.integrations.slack.SlackMessage;

import org.apache.commons.collections4.CollectionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * ISBPシステムからのWeb APIを使ったSlackへの通知を送信するクラス。
 */
public final class SlackWebApiSender {
    
    private static final Logger log = LoggerFactory.getLogger(SlackWebApiSender.class);
    
    /**
     * Shared JVM-wide and set by whichever getInstance overload runs first, so the URL and proxy
     * passed on later calls are ignored.
     */
    private static SlackWebApiSender instance;
    
    private SlackApi api;
    
    /**
     * Synchronized so concurrent first calls create only one instance; getInstance("A") followed
     * by getInstance("B") returns the client for "A" both times.
     */
    public static synchronized SlackWebApiSender getInstance(String webhookUrl) {
        if (instance == null) {
            instance = new SlackWebApiSender(webhookUrl);
        }
        return instance;
    }
    
    /**
     * Creates the instance the same lazy way, so the proxy takes effect only if this is the first
     * getInstance call of either overload.
     */
    public static synchronized SlackWebApiSender getInstance(String webhookUrl, Proxy proxy) {
        if (instance == null) {
            instance = new SlackWebApiSender(webhookUrl, proxy);
        }
        return instance;
    }
    
    private SlackWebApiSender(@NonNull String webhookUrl) {
        if (api != null) {
            return;
        }
        
        this.api = new SlackApi(webhookUrl);
    }
    
    private SlackWebApiSender(@NonNull String webhookUrl, @NonNull Proxy proxy) {
        if (api != null) {
            return;
        }
        
        this.api = new SlackApi(webhookUrl, proxy);
    }
    
    /**
     * INFOレベルの通知を送信する。<br>
     * 
     * @param channel チャンネル
     * @param message メッセージ
     */
    public void sendInfo(@NonNull String channel, @NonNull String message) {
        // Null arguments throw NullPointerException here, outside send's catch, so unlike posting
        // failures they reach the caller.
        this.send(SlackSenderDto.builder()
                .channel(channel)
                .level(IsbpNoticeLevel.INFO)
                .message(message)
                .build());
    }

    /**
     * WARNレベルの通知を送信する。<br>
     * 
     * @param channel チャンネル
     * @param message メッセージ
     */
    public void sendWarn(@NonNull String channel, @NonNull String message) {
        this.send(SlackSenderDto.builder()
                .channel(channel)
                .level(IsbpNoticeLevel.WARN)
                .message(message)
                .build());
    }

    /**
     * ERRORレベルの通知を送信する。<br>
     * 
     * @param channel チャンネル
     * @param message メッセージ
     */
    public void sendError(@NonNull String channel, @NonNull String message) {
        this.send(SlackSenderDto.builder()
                .channel(channel)
                .level(IsbpNoticeLevel.ERROR)
                .message(message)
                .build());
    }
    
    /**
     * INFOレベルの通知を送信する。<br>
     * 
     * @param channel チャンネル
     * @param icon アイコン
     * @param message メッセージ
     */
    public void sendInfo(@NonNull String channel, @NonNull String icon, @NonNull String message) {
        // The icon ends up in SlackMessage.setIcon; the two-argument variants leave it unset in
        // the DTO.
        this.send(SlackSenderDto.builder()
                .channel(channel)
                .icon(icon)
                .level(IsbpNoticeLevel.INFO)
                .message(message)
                .build());
    }

    /**
     * WARNレベルの通知を送信する。<br>
     * 
     * @param channel チャンネル
     * @param icon アイコン
     * @param message メッセージ
     */
    public void sendWarn(@NonNull String channel, @NonNull String icon, @NonNull String message) {
        this.send(SlackSenderDto.builder()
                .channel(channel)
                .icon(icon)
                .level(IsbpNoticeLevel.WARN)
                .message(message)
                .build());
    }

    /**
     * ERRORレベルの通知を送信する。<br>
     * 
     * @param channel チャンネル
     * @param icon アイコン
     * @param message メッセージ
     */
    public void sendError(@NonNull String channel, @NonNull String icon, @NonNull String message) {
        this.send(SlackSenderDto.builder()
                .channel(channel)
                .icon(icon)
                .level(IsbpNoticeLevel.ERROR)
                .message(message)
                .build());
    }
    
    /**
     * INFOレベルの通知を送信する。<br>
     * 
     * @param dto 送信情報
     */
    public void sendInfoDetail(@NonNull SlackSenderDto dto) {
        // Overwrites the level on the caller's own DTO, so a DTO reused after this call still
        // carries INFO.
        dto.setLevel(IsbpNoticeLevel.INFO);
        this.send(dto);
    }

    /**
     * WARNレベルの通知を送信する。<br>
     * 
     * @param dto 送信情報
     */
    public void sendWarnDetail(@NonNull SlackSenderDto dto) {
        dto.setLevel(IsbpNoticeLevel.WARN);
        this.send(dto);
    }

    /**
     * ERRORレベルの通知を送信する。<br>
     * 
     * @param dto 送信情報
     */
    public void sendErrorDetail(@NonNull SlackSenderDto dto) {
        dto.setLevel(IsbpNoticeLevel.ERROR);
        this.send(dto);
    }
    
    /**
     * Slack投稿処理実行
     * 
     * @param dto 送信情報DTO
     */
    private void send(@NonNull SlackSenderDto dto) {
        try {
            // The message body text is empty; all visible content goes into the single attachment
            // built below.
            SlackMessage slackMessage = new SlackMessage(dto.getChannel(), dto.getUsername(), "");
            slackMessage.setIcon(dto.getIcon());
            
            SlackAttachment attachment = new SlackAttachment();
            // The level picks the color preset, e.g. WARN gives "warning".
            attachment.setColor(dto.getLevel().getPreset());
            // Fallback and text both carry the same message.
            attachment.setFallback(dto.getMessage());
            attachment.setText(dto.getMessage());
            attachment.setTitle(dto.getTitle());
            attachment.setTitleLink(dto.getTitleLink());
            // Fields are set only when the list is non-null and non-empty, so the attachment's own
            // default stays otherwise.
            if (CollectionUtils.isNotEmpty(dto.getFields())) {
                attachment.setFields(dto.getFields());
            }
            
            slackMessage.setAttachments(Arrays.asList(attachment));
            
            // Any Throwable from building or posting lands in the catch below, which logs at WARN
            // and returns normally.
            this.api.call(slackMessage);
        } catch (Throwable e) {
            // 送信失敗等で処理が止まらないように全例外キャッチ
            log.warn("Cannot send Slack message.", e);
        }
    }
}
