package jp.telrabex.londobell.validation;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.time.LocalDate;
import java.util.List;
import java.util.stream.Collectors;

import javax.validation.ConstraintViolation;
import javax.validation.Validation;
import javax.validation.Validator;

import jp.telrabex.londobell.validation.annotation.Age;
import jp.telrabex.londobell.validation.annotation.KanaText;
import jp.telrabex.londobell.validation.annotation.PhoneNumber;
import jp.telrabex.londobell.validation.annotation.URLProtocolOnly;

import org.junit.jupiter.api.Test;

class ConstraintsTest {

	private static final Validator VALIDATOR = Validation.buildDefaultValidatorFactory().getValidator();

	static class Member {
		@Age(min = 20, max = 60)
		LocalDate birthday;

		@KanaText
		String kana;

		@KanaText(space = true)
		String kanaWithSpace;

		@PhoneNumber
		String phone;

		@PhoneNumber(hasHyphen = true)
		String hyphenPhone;

		@URLProtocolOnly
		String url;
	}

	private static List<String> messages(Member member) {
		return VALIDATOR.validate(member).stream().map(ConstraintViolation::getMessage).sorted().collect(Collectors.toList());
	}

	private static List<String> messages(String property, Object value) {
		return VALIDATOR.validateValue(Member.class, property, value).stream().map(ConstraintViolation::getMessage)
				.collect(Collectors.toList());
	}

	@Test
	void age() {
		assertEquals(List.of("生年月日に今日以降の日付は入力できません"), messages("birthday", LocalDate.now()));
		assertEquals(List.of("20歳以上60歳以下の生年月日を入力してください"), messages("birthday", LocalDate.now().minusYears(19)));
		assertEquals(List.of("20歳以上60歳以下の生年月日を入力してください"), messages("birthday", LocalDate.now().minusYears(61)));
		assertTrue(messages("birthday", LocalDate.now().minusYears(20)).isEmpty());
	}

	@Test
	void kanaText() {
		assertTrue(messages("kana", "ヤマダタロウ").isEmpty());
		assertEquals(List.of("全角カタカナで入力してください"), messages("kana", "山田"));
		assertEquals(List.of("全角カタカナで入力してください"), messages("kana", "ヤマダ タロウ"));
		assertTrue(messages("kanaWithSpace", "ヤマダ\u3000タロウ").isEmpty());
		assertEquals(List.of("全角カタカナで入力してください"), messages("kanaWithSpace", "ﾔﾏﾀﾞ"));
	}

	@Test
	void phoneNumber() {
		assertEquals(List.of("電話番号は10桁または11桁で入力してください"), messages("phone", "031234567"));
		assertTrue(messages("phone", "0312345678").isEmpty());
		assertEquals(List.of("電話番号の形式が正しくありません"), messages("phone", "03-1234-5678"));
		assertTrue(messages("hyphenPhone", "090-1234-5678").isEmpty());
		assertEquals(List.of("電話番号の形式が正しくありません"), messages("hyphenPhone", "03-12345-678"));
	}

	@Test
	void urlProtocolOnly() {
		assertEquals(List.of("URLを入力してください"), messages("url", "https://"));
		assertTrue(messages("url", "https://example.jp").isEmpty());
	}

	@Test
	void nullAndEmptyPass() {
		Member member = new Member();
		assertTrue(messages(member).isEmpty());
		member.kana = "";
		member.kanaWithSpace = "";
		member.phone = "";
		member.hyphenPhone = "";
		member.url = "";
		assertTrue(messages(member).isEmpty());
	}
}
