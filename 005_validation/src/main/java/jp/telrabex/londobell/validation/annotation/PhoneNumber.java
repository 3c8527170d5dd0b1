/*
 * Bean Validation constraint for fields and parameters, checked at runtime by
 * PhoneNumberValidator, which is given the hasHyphen option (false by default).
 */
package jp.telrabex.londobell.validation.annotation;

import static java.lang.annotation.ElementType.FIELD;
import static java.lang.annotation.ElementType.PARAMETER;
import static java.lang.annotation.RetentionPolicy.RUNTIME;

import java.lang.annotation.Retention;
import java.lang.annotation.Target;

import javax.validation.Constraint;
import javax.validation.Payload;

import jp.telrabex.londobell.validation.validator.PhoneNumberValidator;

/**
 * 電話番号チェック.
 */
@Target({ FIELD, PARAMETER })
@Retention(RUNTIME)
@Constraint(validatedBy = PhoneNumberValidator.class)
public @interface PhoneNumber {

	// The braces make this a message key that is looked up in the validation message bundle.
	String message() default "{phoneNumber.invalid}";

	// An empty groups array puts the constraint in the Default group.
	Class<?>[] groups() default {};

	Class<? extends Payload>[] payload() default {};

	/**
	 * ハイフン付きを許可するか.
	 */
	boolean hasHyphen() default false;
}
