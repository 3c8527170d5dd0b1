/*
 * Validates Japanese-style phone numbers in two stages: a length check on what is left after
 * removing hyphens, then pattern matching. With hasHyphen false only a bare digit string passes;
 * with it true, check accepts a listed hyphenated form or the bare form.
 */
package jp.telrabex.londobell.validation.validator;

import javax.validation.ConstraintValidator;
import javax.validation.ConstraintValidatorContext;

import jp.telrabex.londobell.validation.annotation.PhoneNumber;

import org.apache.commons.lang3.StringUtils;

public class PhoneNumberValidator implements ConstraintValidator<PhoneNumber, String> {

	private boolean hasHyphen;

	private static final String HYPHEN_REGEX = "^0\\d{1,4}-\\d{1,4}-\\d{4}$";

	private static final String HYPHEN_MOBILE_REGEX = "^(070|080|090)-\\d{4}-\\d{4}$";

	private static final String HYPHEN_IP_PHONE_REGEX = "^050-\\d{4}-\\d{4}$";

	private static final String HYPHEN_FREE_REGEX = "^0120-\\d{3}-\\d{3}$";

	private static final String NONE_HYPHEN_REGEX = "^0\\d{9,10}";

	@Override
	public void initialize(PhoneNumber annotation) {
		this.hasHyphen = annotation.hasHyphen();
	}

	@Override
	public boolean isValid(String value, ConstraintValidatorContext context) {

		context.disableDefaultConstraintViolation();

		if (StringUtils.isBlank(value)) {
			return true;
		}

		// Only hyphens are stripped, so "03-1234-5678" becomes "0312345678" and passes with 10
		// characters.
		String numOnly = StringUtils.remove(value, "-");

		if (numOnly.length() < 10 || numOnly.length() > 11) {
			context.buildConstraintViolationWithTemplate("{phoneNumber.length}").addConstraintViolation();
			return false;
		}

		// matches needs the whole string to fit, so any hyphen fails here when hyphens are not
		// allowed.
		if (!hasHyphen && !value.matches(NONE_HYPHEN_REGEX)) {
			context.buildConstraintViolationWithTemplate("{phoneNumber.invalid}").addConstraintViolation();
			return false;
		}

		if (!check(value)) {
			context.buildConstraintViolationWithTemplate("{phoneNumber.invalid}").addConstraintViolation();
			return false;
		}

		return true;
	}

	/**
	 * Returns true on the first matching pattern; "0120-123-456" fails the general form, whose
	 * last group needs four digits, but fits the toll-free one.
	 */
	private boolean check(String number) {

		if (number.matches(HYPHEN_REGEX)) {
			return true;
		}

		if (number.matches(HYPHEN_MOBILE_REGEX)) {
			return true;
		}

		if (number.matches(HYPHEN_IP_PHONE_REGEX)) {
			return true;
		}

		if (number.matches(HYPHEN_FREE_REGEX)) {
			return true;
		}

		if (number.matches(NONE_HYPHEN_REGEX)) {
			return true;
		}

		return false;
	}
}
