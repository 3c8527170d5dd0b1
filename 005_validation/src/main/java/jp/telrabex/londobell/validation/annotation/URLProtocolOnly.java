/*
 * Bean Validation constraint for fields and parameters, checked at runtime by
 * URLProtocolOnlyValidator, with no options beyond the three that every constraint needs.
 */
package jp.telrabex.londobell.validation.annotation;

import static java.lang.annotation.ElementType.FIELD;
import static java.lang.annotation.ElementType.PARAMETER;
import static java.lang.annotation.RetentionPolicy.RUNTIME;

import java.lang.annotation.Retention;
import java.lang.annotation.Target;

import javax.validation.Constraint;
import javax.validation.Payload;

import jp.telrabex.londobell.validation.validator.URLProtocolOnlyValidator;

/**
 * プロトコルのみのURLチェック.
 */
@Target({ FIELD, PARAMETER })
@Retention(RUNTIME)
@Constraint(validatedBy = URLProtocolOnlyValidator.class)
public @interface URLProtocolOnly {

	// The braces make this a message key that is looked up in the validation message bundle.
	String message() default "{urlProtocolOnly.invalid}";

	// An empty groups array puts the constraint in the Default group.
	Class<?>[] groups() default {};

	Class<? extends Payload>[] payload() default {};
}
