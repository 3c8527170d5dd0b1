/*
 * Bean Validation constraint for fields and parameters, checked at runtime by KanaTextValidator,
 * which is given the space option (false by default).
 */
package jp.telrabex.londobell.validation.annotation;

import static java.lang.annotation.ElementType.FIELD;
import static java.lang.annotation.ElementType.PARAMETER;
import static java.lang.annotation.RetentionPolicy.RUNTIME;

import java.lang.annotation.Retention;
import java.lang.annotation.Target;

import javax.validation.Constraint;
import javax.validation.Payload;

import jp.telrabex.londobell.validation.validator.KanaTextValidator;

/**
 * 全角カタカナチェック.
 */
@Target({ FIELD, PARAMETER })
@Retention(RUNTIME)
@Constraint(validatedBy = KanaTextValidator.class)
public @interface KanaText {

	// The braces make this a message key that is looked up in the validation message bundle.
	String message() default "{kanatext.invalid}";

	// An empty groups array puts the constraint in the Default group.
	Class<?>[] groups() default {};

	Class<? extends Payload>[] payload() default {};

	/**
	 * 空白を許可するか.
	 */
	boolean space() default false;
}
