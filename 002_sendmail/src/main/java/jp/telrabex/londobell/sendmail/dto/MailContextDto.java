package jp.telrabex.londobell.sendmail.dto;

import java.util.List;
import java.util.Map;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * メール送信propertyDto<BR>
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class MailContextDto {

    /**
     * 送信元メールアドレス
     */
    private String from;

    /**
     * 送信元名
     */
    private String fromName;

    /**
     * 宛先メールアドレスリスト
     */
    private List<String> tos;

    /**
     * 件名
     */
    private String title;

    /**
     * 本文
     */
    private String body;

    /**
     * 置換パラメータ(値はtoString()で置換文字列になる)
     */
    private Map<String, Object> params;
}
