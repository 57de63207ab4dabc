package TorviRio;

import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.OffsetDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeFormatterBuilder;
import java.time.format.ResolverStyle;
import java.time.temporal.ChronoUnit;
import java.time.temporal.TemporalAccessor;

/**
 * A date, or a date with a time of day, in a time zone (the local one unless given); months are
 * 1-based. DateTimeValue is this value.
 */
public class DateValue {
	/**
	 * Both separators are optional, so a time may also follow the date directly; STRICT rejects
	 * dates such as day 30 of February.
	 */
	private static final DateTimeFormatter ISO = new DateTimeFormatterBuilder().append(DateTimeFormatter.ISO_LOCAL_DATE)
			.optionalStart().appendPattern("[ ]['T']").append(DateTimeFormatter.ISO_LOCAL_TIME).toFormatter()
			.withResolverStyle(ResolverStyle.STRICT);
	/** The units of diff, by number: 0 is days. */
	private static final ChronoUnit[] UNITS = { ChronoUnit.DAYS };

	private LocalDateTime value;
	private final boolean hasTime;
	/**
	 * Only getMillis uses the zone; value itself is a local date-time.
	 */
	private ZoneId zone = ZoneId.systemDefault();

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

	/** ISO-8601 text as filters send it: a date, a date and time (space or T), an offset or Z; or epoch milliseconds. */
	public static DateValue parse(String text, boolean utc, boolean lenient) throws CommandException {
		// hasTime is true even for a plain date, so toString prints 00:00:00 for it.
		DateValue d = new DateValue(null, true);
		if (utc)
			d.zone = ZoneId.of("UTC");
		try {
			String t = text.trim();
			// Nine or more digits, with an optional minus, are epoch milliseconds; an eight-digit
			// form like 20240101 falls through and fails.
			if (t.matches("-?\\d{9,}"))
				d.value = LocalDateTime.ofInstant(Instant.ofEpochMilli(Long.parseLong(t)), d.zone);
			else if (t.matches(".*(Z|[+-]\\d\\d:?\\d\\d)$") && t.length() > 10)
				d.value = LocalDateTime.ofInstant(OffsetDateTime.parse(t.replace(' ', 'T').replaceAll("([+-]\\d\\d)(\\d\\d)$", "$1:$2")).toInstant(), d.zone);
			else
				d.value = LocalDateTime.parse(t.length() == 10 ? t + "T00:00" : t.replace(' ', 'T'));
		} catch (RuntimeException e) {
			throw ErrorFactory.create("500", "Could not parse the date [{0}].", text);
		}
		return d;
	}

	/** The time of the epoch milliseconds in the named zone. */
	public static DateValue atZone(long millis, String zone) {
		// ZoneId.of throws on an unknown zone name.
		DateValue d = new DateValue(LocalDateTime.ofInstant(Instant.ofEpochMilli(millis), ZoneId.of(zone)), true);
		d.zone = ZoneId.of(zone);
		return d;
	}

	public static DateValue parseWithFormat(String text, String pattern) {
		// Uses the pattern's default resolver, unlike parse(String)'s STRICT one.
		return of(DateTimeFormatter.ofPattern(pattern).parseBest(text, LocalDateTime::from, LocalDate::from));
	}

	private static DateValue of(TemporalAccessor t) {
		// A date alone starts at midnight and prints without a time.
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
		// The same local time gives different milliseconds in different zones.
		return value.atZone(zone).toInstant().toEpochMilli();
	}

	public long toMillis() {
		return getMillis();
	}

	public void addYears(int years) {
		value = value.plusYears(years);
	}

	public void addDays(int days) {
		value = value.plusDays(days);
	}

	public void addHours(int hours) {
		value = value.plusHours(hours);
	}

	/** This value less other, in the given unit. */
	public long diff(DateValue other, int unit) {
		// Positive when this is later than other; a partial unit is dropped, e.g. 36 hours is 1
		// day. A unit other than 0 throws ArrayIndexOutOfBoundsException.
		return UNITS[unit].between(other.value, value);
	}

	@Override
	public String toString() {
		// Seconds are printed; fractions of a second are not.
		return format(hasTime ? "yyyy-MM-dd HH:mm:ss" : "yyyy-MM-dd");
	}
}
