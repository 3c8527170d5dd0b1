/*
 * Accepts text made only of characters from the Unicode Katakana block, also allowing spaces when
 * the annotation's space flag is set; null or empty text passes.
 */
package jp.telrabex.londobell.validation.validator;

import com.google.common.base.Strings;

import javax.validation.ConstraintValidator;
import javax.validation.ConstraintValidatorContext;

import jp.telrabex.londobell.validation.annotation.KanaText;

public class KanaTextValidator implements ConstraintValidator<KanaText, String> {

	private static final String KANA_ONLY_REGEX = "^[\\u30A0-\\u30FF]+$";

	/**
	 * Adds ASCII whitespace through \s and the full-width ideographic space U+3000 to the Katakana
	 * range.
	 */
	private static final String KANA_SPACE_REGEX = "^[\\u30A0-\\u30FF\\s\\u3000]+$";

	private boolean space;

	@Override
	public void initialize(KanaText annotation) {
		this.space = annotation.space();
	}

	@Override
	public boolean isValid(String value, ConstraintValidatorContext context) {

		// Suppresses the annotation's default message so that only the kanatext.invalid template
		// is reported.
		context.disableDefaultConstraintViolation();

		if (Strings.isNullOrEmpty(value)) {
			return true;
		}

		if (space) {
			if (!value.matches(KANA_SPACE_REGEX)) {
				context.buildConstraintViolationWithTemplate("{kanatext.invalid}").addConstraintViolation();
				return false;
			}
		} else if (!value.matches(KANA_ONLY_REGEX)) {
			context.buildConstraintViolationWithTemplate("{kanatext.invalid}").addConstraintViolation();
			return false;
		}

		return true;
	}
}
