package jp.telrabex.londobell.validation;

/**
 * パスワードチェックレベル.
 */
public enum PasswordLevel {

	/**
	 * 長さのみ.
	 */
	LOW,

	/**
	 * 文字種チェック.
	 */
	MIDDLE,

	/**
	 * 禁止文字列チェック.
	 */
	HIGH;
}
