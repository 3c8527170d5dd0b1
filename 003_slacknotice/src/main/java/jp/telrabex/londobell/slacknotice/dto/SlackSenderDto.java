package jp.telrabex.londobell.slacknotice.dto;

import java.util.List;

import jp.telrabex.londobell.slacknotice.enumration.IsbpNoticeLevel;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

import net.gpedro.integrations.slack.SlackField;

/**
 * Slackへの通知の送信情報。
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class SlackSenderDto {
    
    /**
     * チャンネル
     */
    private String channel;
    
    /**
     * ユーザー名
     */
    private String username;
    
    /**
     * アイコン
     */
    private String icon;
    
    /**
     * 通知レベル
     */
    private IsbpNoticeLevel level;
    
    /**
     * メッセージ
     */
    private String message;
    
    /**
     * タイトル
     */
    private String title;
    
    /**
     * タイトルのリンク
     */
    private String titleLink;
    
    /**
     * フィールド
     */
    private List<SlackField> fields;
}
