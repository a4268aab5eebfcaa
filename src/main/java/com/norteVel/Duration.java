/*
 * Turns an iCalendar DURATION value into milliseconds once, in the constructor. The magnitude goes
 * to _durationInMillis while a leading minus only sets _isNegativ, so callers must combine the
 * two. The value splits at T into a date part for parseP and a time part for parseT, both reducing
 * each number-unit pair through parsePT. Any parse error is logged and leaves the duration at 0.
 */
package com.norteVel;

import com.messageLog.MyLogger;

/*
 * DURATION:PT1H3M60S
 * 
 * 1H-H
 * 1W-W
 * 1M-M
 * 1D-D
 */
public class Duration implements ICanReduceMemory {

	private String _valueToParse = null;
	private boolean _isNegativ = false;
	private long _durationInMillis;

	public Duration(String valueToParse) {
		this._valueToParse = valueToParse;
		parse();
	}

	private void set_durationInMillis(long _durationInMillis) {
		this._durationInMillis = _durationInMillis;
	}

	public long get_durationInMillis() {
		return _durationInMillis;
	}

	public boolean get_isNegativ() {
		return _isNegativ;
	}

	private void parse() {
		try {
			String value = StringUtils.GetLastIcalendarStyleValue(_valueToParse).toUpperCase().trim();
			if (value.charAt(0) == '-') {
				_isNegativ = true;
				value = value.substring(1);
			}
			long durationInMillis = 0;

			// PT1H3M60S
			boolean isPandTDuration = (value.contains("P") && value.contains("T"));
			if (isPandTDuration) {
				int indexOfT = value.indexOf('T');
				// PT1H3M60S
				if (indexOfT == 1) {
					// Index 1 means the value starts with PT and has no date part, e.g. PT1H3M60S
					// leaves 1H3M60S for parseT.
					String duration = value.substring(indexOfT + 1);
					durationInMillis = parseT(duration);
				} else {
					// e.g. P1DT2H: P1D gives 86,400,000 and 2H gives 7,200,000, totalling
					// 93,600,000.
					String datePortion = value.substring(0, indexOfT);
					String timePortion = value
							.substring(indexOfT + 1);
					durationInMillis = parseP(datePortion)
							+ parseT(timePortion);
				}
				set_durationInMillis(durationInMillis);
				return;
			}
			if (value.contains("P")) {
				set_durationInMillis(parseP(value));
				return;
			}
			if (value.contains("T")) {
				set_durationInMillis(parseT(value));
			}
		} catch (Exception ex) {
			MyLogger.Log(ex, "Error parsing duration:" + _valueToParse);
		}

	}

	private long parseP(String value) {
		// Drops the leading P and reads the rest as a single number-unit pair, e.g. P2W gives
		// 1,209,600,000.
		return parsePT(value.substring(1));
	}

	private long parseT(String value) {
		long durationInMillis = 0;
		int indexOfH = value.indexOf('H');
		String durationHourMinuteSecond = value;
		if (indexOfH != -1) {
			// Hours are cut off first so the later search for M sees only minutes and seconds;
			// 1H3M60S yields 3,600,000 + 180,000 + 60,000.
			durationInMillis += parsePT(value.substring(0, indexOfH + 1));
			durationHourMinuteSecond = value.substring(indexOfH + 1);
		}

		int indexOfM = durationHourMinuteSecond.indexOf('M');
		if (indexOfM != -1) {
			durationInMillis += parsePT(durationHourMinuteSecond.substring(0,
					indexOfM + 1));
			durationHourMinuteSecond = durationHourMinuteSecond
					.substring(indexOfM + 1);
		}

		int indexOfS = durationHourMinuteSecond.indexOf('S');
		if (indexOfS != -1) {
			durationInMillis += parsePT(durationHourMinuteSecond.substring(0,
					indexOfS + 1));
		}
		return durationInMillis;
	}

	private long parsePT(String value) {

		// The last character is the unit and the text before it must parse as an int; a non-number
		// throws NumberFormatException, caught in parse, and an unknown unit yields 0.
		char stringEndingChar = value.charAt(value.length() - 1);
		int intervalBeforeUnitCharacter = Integer.parseInt(value.substring(0,
				value.length() - 1));

		if (stringEndingChar == 'W')
			return intervalBeforeUnitCharacter * 7L * 24L * 60L * 60L * 1000L;
		if (stringEndingChar == 'H')
			return intervalBeforeUnitCharacter * 60L * 60L * 1000L;
		if (stringEndingChar == 'M')
			return intervalBeforeUnitCharacter * 60 * 1000;
		if (stringEndingChar == 'S')
			return intervalBeforeUnitCharacter * 1000;
		if (stringEndingChar == 'D')
			return intervalBeforeUnitCharacter * 24L * 60L * 60L * 1000L;
		return 0;
	}

	@Override
	public void ReduceMemory() {
		// The parsed duration and sign stay available; only the source text is released.
		_valueToParse = null;
	}
}
