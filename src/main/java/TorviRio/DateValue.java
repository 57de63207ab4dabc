package TorviRio;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeFormatterBuilder;
import java.time.format.ResolverStyle;
import java.time.temporal.ChronoUnit;
import java.time.temporal.TemporalAccessor;

/**
 * A date, or a date with a time of day, in the local time zone; months are 1-based. DateTimeValue
 * is this value.
 */
public class DateValue {
	private static final DateTimeFormatter ISO = new DateTimeFormatterBuilder().append(DateTimeFormatter.ISO_LOCAL_DATE)
			.optionalStart().appendPattern("[ ]['T']").append(DateTimeFormatter.ISO_LOCAL_TIME).toFormatter()
			.withResolverStyle(ResolverStyle.STRICT);
	/** The units of diff, by number: 0 is days. */
	private static final ChronoUnit[] UNITS = { ChronoUnit.DAYS };

	private LocalDateTime value;
	private final boolean hasTime;

	private DateValue(LocalDateTime value, boolean hasTime) {
		this.value = value;
		this.hasTime = hasTime;
	}

	public DateValue(int year, int month, int day) {
		this(LocalDateTime.of(year, month, day, 0, 0), false);
	}

	public DateValue(int year, int month, int day, int hour, int minute, int second) {
		this(LocalDateTime.of(year, month, day, hour, minute, second), true);
	}

	public static DateValue now() {
		return new DateValue(LocalDateTime.now(), true);
	}

	/** Parses yyyy-MM-dd with an optional time (HH:mm[:ss[.f]], after a space or T); throws on any other text. */
	public static DateValue parse(String text) {
		return of(ISO.parseBest(text.trim(), LocalDateTime::from, LocalDate::from));
	}

	public static DateValue parseWithFormat(String text, String pattern) {
		return of(DateTimeFormatter.ofPattern(pattern).parseBest(text, LocalDateTime::from, LocalDate::from));
	}

	private static DateValue of(TemporalAccessor t) {
		return t instanceof LocalDate ? new DateValue(((LocalDate) t).atStartOfDay(), false) : new DateValue((LocalDateTime) t, true);
	}

	public String format(String pattern) {
		return DateTimeFormatter.ofPattern(pattern).format(value);
	}

	public int getYear() {
		return value.getYear();
	}

	public int getMonth() {
		return value.getMonthValue();
	}

	public int getDay() {
		return value.getDayOfMonth();
	}

	public long getMillis() {
		return value.atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
	}

	public void addYears(int years) {
		value = value.plusYears(years);
	}

	public void addDays(int days) {
		value = value.plusDays(days);
	}

	/** This value less other, in the given unit. */
	public long diff(DateValue other, int unit) {
		return UNITS[unit].between(other.value, value);
	}

	@Override
	public String toString() {
		return format(hasTime ? "yyyy-MM-dd HH:mm:ss" : "yyyy-MM-dd");
	}
}
