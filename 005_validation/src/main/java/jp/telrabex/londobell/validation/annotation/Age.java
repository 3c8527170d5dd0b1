/*
 * Bean Validation constraint for fields and parameters, checked at runtime by AgeValidator against
 * min and max, which default to 0 and Long.MAX_VALUE.
 */
package jp.telrabex.londobell.validation.annotation;

import static java.lang.annotation.ElementType.FIELD;
import static java.lang.annotation.ElementType.PARAMETER;
import static java.lang.annotation.RetentionPolicy.RUNTIME;

import java.lang.annotation.Retention;
import java.lang.annotation.Target;

import javax.validation.Constraint;
import javax.validation.Payload;

import jp.telrabex.londobell.validation.validator.AgeValidator;

/**
 * 年齢チェック（生年月日）.
 */
@Target({ FIELD, PARAMETER })
@Retention(RUNTIME)
@Constraint(validatedBy = AgeValidator.class)
public @interface Age {

	// The braces make this a message key that is looked up in the validation message bundle.
	String message() default "{age.invalid}";

	// An empty groups array puts the constraint in the Default group.
	Class<?>[] groups() default {};

	Class<? extends Payload>[] payload() default {};

	/**
	 * 最小年齢.
	 */
	long min() default 0;

	/**
	 * 最大年齢.
	 */
	long max() default Long.MAX_VALUE;
}
