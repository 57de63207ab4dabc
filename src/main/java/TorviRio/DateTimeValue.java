package TorviRio;

import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;

/** A date and time of day in a time zone (the local one unless given), as filters send it. */
public class DateTimeValue {
	private LocalDateTime value;
	private ZoneId zone = ZoneId.systemDefault();

	public DateTimeValue() {
		value = LocalDateTime.now();
	}

	public static DateTimeValue now() {
		return new DateTimeValue();
	}

	/** ISO-8601 text: a date, a date and time (space or T), an offset or Z; or epoch milliseconds. */
	public static DateTimeValue parse(String text, boolean utc, boolean lenient) throws CommandException {
		return new DateTimeValue().parseText(text, utc, lenient);
	}

	public static DateTimeValue atZone(long millis, String zone) {
		DateTimeValue d = new DateTimeValue();
		d.zone = ZoneId.of(zone);
		d.value = LocalDateTime.ofInstant(Instant.ofEpochMilli(millis), d.zone);
		return d;
	}

	public DateTimeValue parseText(String text, boolean utc, boolean lenient) throws CommandException {
		if (utc)
			zone = ZoneId.of("UTC");
		try {
			String t = text.trim();
			if (t.matches("-?\\d{9,}"))
				value = LocalDateTime.ofInstant(Instant.ofEpochMilli(Long.parseLong(t)), zone);
			else if (t.matches(".*(Z|[+-]\\d\\d:?\\d\\d)$") && t.length() > 10)
				value = LocalDateTime.ofInstant(java.time.OffsetDateTime.parse(t.replace(' ', 'T').replaceAll("([+-]\\d\\d)(\\d\\d)$", "$1:$2")).toInstant(), zone);
			else
				value = LocalDateTime.parse(t.length() == 10 ? t + "T00:00" : t.replace(' ', 'T'));
		} catch (RuntimeException e) {
			throw ErrorFactory.create("500", "Could not parse the date [{0}].", text);
		}
		return this;
	}

	public long getMillis() {
		return value.atZone(zone).toInstant().toEpochMilli();
	}

	public long toMillis() {
		return getMillis();
	}

	public void addDays(int days) {
		value = value.plusDays(days);
	}

	public void addHours(int hours) {
		value = value.plusHours(hours);
	}

	public String format(String pattern) {
		return DateTimeFormatter.ofPattern(pattern).format(value);
	}
}
