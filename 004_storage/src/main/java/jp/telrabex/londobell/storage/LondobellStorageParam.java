/*
 * Settings for LondobellStorage: the bucket holds every object, while project and the classpath
 * key file path are used only when the profile matches PROFILES.
 */
package jp.telrabex.londobell.storage;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;

@Data
@Builder
@AllArgsConstructor
public class LondobellStorageParam {

    /**
     * プロジェクト名
     */
    private String project;

    /**
     * バケット名
     */
    private String bucket;

    /**
     * キーファイルパス
     */
    private String keyFilePath;

    /**
     * プロファイル
     */
    private String profile;
}
