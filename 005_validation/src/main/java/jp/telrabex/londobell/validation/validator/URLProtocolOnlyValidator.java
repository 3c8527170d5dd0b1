/*
 * Rejects a value that is nothing but an http or https scheme prefix, while null, empty and any
 * longer text pass.
 */
package jp.telrabex.londobell.validation.validator;

import com.google.common.base.Strings;

import javax.validation.ConstraintValidator;
import javax.validation.ConstraintValidatorContext;

import jp.telrabex.londobell.validation.annotation.URLProtocolOnly;

import org.apache.commons.lang3.StringUtils;

public class URLProtocolOnlyValidator implements ConstraintValidator<URLProtocolOnly, String> {

	@Override
	public void initialize(URLProtocolOnly annotation) {
	}

	@Override
	public boolean isValid(String value, ConstraintValidatorContext context) {

		context.disableDefaultConstraintViolation();

		if (Strings.isNullOrEmpty(value)) {
			return true;
		}

		// Exact, case-sensitive comparison, so the prefix followed by anything, or written in
		// capitals, is accepted.
		if (StringUtils.equalsAny(value, "http://", "https://")) {
			context.buildConstraintViolationWithTemplate("{urlProtocolOnly.invalid}").addConstraintViolation();
			return false;
		}

		return true;
	}
}
