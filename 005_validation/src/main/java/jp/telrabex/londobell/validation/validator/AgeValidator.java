/*
 * Checks a birth date against the Age annotation's inclusive min–max range, reporting either a
 * future-date message or the annotation's own message as the sole violation.
 */
package jp.telrabex.londobell.validation.validator;

import java.time.LocalDate;
import java.time.temporal.ChronoUnit;

import javax.validation.ConstraintValidator;
import javax.validation.ConstraintValidatorContext;

import jp.telrabex.londobell.validation.annotation.Age;

public class AgeValidator implements ConstraintValidator<Age, LocalDate> {

	private long min;

	private long max;

	private String message;

	@Override
	public void initialize(Age annotation) {
		min = annotation.min();
		max = annotation.max();
		message = annotation.message();
	}

	@Override
	public boolean isValid(LocalDate value, ConstraintValidatorContext context) {

		context.disableDefaultConstraintViolation();

		LocalDate dt = LocalDate.now();

		if (value == null) {
			return true;
		}

		// Zero or fewer days from the value to today means today or later, so a date of today is
		// rejected too.
		if (ChronoUnit.DAYS.between(value, dt) <= 0l) {
			context.buildConstraintViolationWithTemplate("{age.future.invalid}").addConstraintViolation();
			return false;
		}

		// Counts whole completed years, so one day short of a twentieth birthday still gives 19.
		Long age = ChronoUnit.YEARS.between(value, dt);

		if (age < min || age > max) {
			context.buildConstraintViolationWithTemplate(message).addConstraintViolation();
			return false;
		}

		return true;
	}
}
