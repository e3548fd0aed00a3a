/*
 * Static helpers that compute statistics over lists of Game records: totals, averages, per-hour
 * rates, spread, win share, ROI, and the best grouping by location, game name, blinds, weekday,
 * month or year. Most methods work on a list the caller passes in, while getDifference and
 * getDifferenceByLocation load games themselves through GameHandler. The grouped "best" methods
 * share one pattern: seed a total of 0.0 for each key, add each game's value, then keep the entry
 * with the strictly largest total. Results for display are shortened by getAbrevString or
 * formatted through RoundTwoDecimalsConverter or DecimalFormat, with "-" standing for no data. No
 * state is shared between calls, since every method is static and builds its own Calendar objects,
 * maps and formatters.
 */
package com.privelin.calculation;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.alvanix.sqlite.GameHandler;
import com.welbedex.game.CashGame;
import com.welbedex.game.Game;
import com.welbedex.game.GameList;
import com.welbedex.game.Tournament;
import com.dorririx.DateParser;
import com.dorririx.RoundTwoDecimalsConverter;
import com.renritor.R;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class CalculationService implements ICalculationService {

	/**
	 * Formats the start date of element 0, so "first" depends on the order the caller's list is
	 * in; a null or empty list gives "-".
	 */
	public static String GetFirstDate(ArrayList<Game> aGames, Context aContext) {
		if (aGames != null && aGames.size() > 0) {
			Date startDate = aGames.get(0).getStartDate();
			DateParser dateParser = new DateParser(aContext);
			return dateParser.parseDate(startDate);
		}

		return "-";
	}

	/**
	 * Uses the start date, not the end date, of the last element in list order; a null or empty
	 * list gives "-".
	 */
	public static String GetLastDate(ArrayList<Game> aGames, Context aContext) {
		if (aGames != null && aGames.size() > 0) {
			Date startDate = aGames.get(aGames.size() - 1).getStartDate();
			DateParser dateParser = new DateParser(aContext);
			return dateParser.parseDate(startDate);
		}

		return "-";
	}

	/**
	 * Averages getProfit over every game GameHandler returns and subtracts that average from
	 * aProcent, e.g. profits 10 and 30 give an average of 20, so aProcent 50 returns 30. With no
	 * games the division is 0.0/0, which yields NaN.
	 */
	public static Double getDifference(Context aContext, Double aProcent) {
		GameHandler gameHandler = new GameHandler(aContext);
		int i;
		Double averageDeviation = 0.0;
		Double sumDeviation = 0.0;

		ArrayList<Game> gameList = gameHandler.GetGameList();

		for (i = 0; i < gameList.size(); i++) {
			sumDeviation += gameList.get(i).getProfit();
		}

		averageDeviation = sumDeviation / gameList.size();

		return aProcent - averageDeviation;
	}

	/**
	 * Same computation as getDifference, but the average covers only the games GameHandler returns
	 * for aLocation.
	 */
	public static Double getDifferenceByLocation(Context aContext, String aLocation, Double aProcent) {
		GameHandler gameHandler = new GameHandler(aContext);
		int i;
		Double averageDeviation = 0.0;
		Double sumDeviation = 0.0;

		ArrayList<Game> gameList = gameHandler.GetAllGamesByLocation(aLocation);

		for (i = 0; i < gameList.size(); i++) {
			sumDeviation += gameList.get(i).getProfit();
		}

		averageDeviation = sumDeviation / gameList.size();

		return aProcent - averageDeviation;
	}


	/**
	 * The pause is subtracted in milliseconds and the remainder is floored to whole minutes before
	 * the rate is scaled to an hour. Example: a 2 h 30 min span with a 30 min pause gives 120
	 * minutes, so a profit of 50 returns 50 / 120 * 60 = 25. A span of under one minute makes
	 * gameTime 0, and the Double/Long division then gives Infinity or NaN rather than throwing.
	 */
	public static Double getHourMoney(Date aStartDate, Date aEndDate, Long aPause, Double aProfit) {
		Calendar startDate = Calendar.getInstance();
		Calendar endDate = Calendar.getInstance();
		startDate.setTime(aStartDate);
		endDate.setTime(aEndDate);
		Long gameTime = (endDate.getTimeInMillis() - startDate.getTimeInMillis() - aPause) / (1000 * 60);

		return (aProfit / gameTime) * 60;
	}

	/**
	 * Plain sum of getProfit; an empty list returns 0.0.
	 */
	public static Double getTotalProfit(ArrayList<Game> aGameList) {
		Double totalProfit = 0.0;
		Double Profit = 0.0;

		for (Game game : aGameList) {
			Profit = game.getProfit();
			totalProfit += Profit;
		}
		return totalProfit;
	}

	/**
	 * Mean profit; an empty list divides 0.0 by 0 and returns NaN.
	 */
	public static Double getAverage(ArrayList<Game> aGameList) {
		Double profit = 0.0;
		Double sumProfit = 0.0;
		int size = aGameList.size();

		for (Game game : aGameList) {
			profit = game.getProfit();
			sumProfit += profit;
		}
		return sumProfit / size;
	}

	/**
	 * Double.MIN_VALUE is the smallest positive double, not the most negative one, so only profits
	 * above it replace the start value. When none do (empty list, or only zero or negative
	 * profits) the sentinel survives and 0.0 is returned.
	 */
	public static Double getBestGame(ArrayList<Game> gameList) {

		Double moneyMax = Double.MIN_VALUE;
		for (Game game : gameList) {
			if (game.getProfit() > moneyMax) {
				moneyMax = game.getProfit();
			}
		}

		if (moneyMax == Double.MIN_VALUE)
			return 0.0;
		else
			return moneyMax;
	}

	/**
	 * Sums profit per location and returns the location with the highest total, shortened to at
	 * most 15 characters. An empty list leaves maxLocation as "-". Ties go to whichever key the
	 * HashMap iterates first, and that order is unspecified.
	 */
	public static String getBestLocation(ArrayList<Game> gameList) {

		HashMap<String, Double> profitPerGLocation = new HashMap<String, Double>();

		Double maxMoney = Double.NEGATIVE_INFINITY;
		String maxLocation = "-";

		for (Game game : gameList) {
			// Seeding every key with 0.0 first guarantees that the get in the next loop never
			// returns null before the addition.
			if (!profitPerGLocation.containsKey(game.getLocation())) {
				profitPerGLocation.put(game.getLocation(), 0.0);
			}
		}

		for (Game game : gameList) {
			String location = game.getLocation();
			Double gameProfit = game.getProfit();
			Double tempGameProfit = profitPerGLocation.get(location);

			profitPerGLocation.put(location, tempGameProfit + gameProfit);
		}

		for (Map.Entry<String, Double> currentLocation : profitPerGLocation.entrySet()) {
			String location = currentLocation.getKey();
			Double profit = currentLocation.getValue();

			if (profit > maxMoney) {
				maxMoney = profit;
				maxLocation = location;
			}
		}
		maxLocation = getAbrevString(maxLocation);
		return maxLocation;
	}

	/**
	 * Spreads the total profit over the days between the first game's start and the last game's
	 * end, then scales it to an average month. The list is read as if it were chronological. It
	 * needs at least one game, because get(0) on an empty list throws. Example: 300 total over 60
	 * days gives 300 / 60 * 30.42 = 152.1. Days are floored to an int, so a span under 24 hours
	 * divides by 0 and gives Infinity or NaN.
	 */
	public static Double getAverageMonthLoan(GameList aGamelist) {

		Game firstGame = aGamelist.get(0);
		Game lastGame = aGamelist.get(aGamelist.size() - 1);
		Date lastgameTime = lastGame.getEndDate();
		Date firstgameTime = firstGame.getStartDate();

		int numberOfDays = (int) ((lastgameTime.getTime() - firstgameTime.getTime()) / (1000 * 60 * 60 * 24));
		// 30.42 = average number of days in a month
		return (getTotalProfit(aGamelist) / numberOfDays) * 30.42;
	}

	/**
	 * Same grouping as getBestLocation, keyed by getName instead of getLocation.
	 */
	public static String getBestGameType(ArrayList<Game> gameList) {
		HashMap<String, Double> profitPerGameType = new HashMap<String, Double>();
		Double maxMoney = Double.NEGATIVE_INFINITY;
		String maxGametype = "-";

		for (Game game : gameList) {
			if (!profitPerGameType.containsKey(game.getName())) {
				profitPerGameType.put(game.getName(), 0.0);
			}
		}

		for (Game game : gameList) {
			String gameName = game.getName();
			Double profit = game.getProfit();
			Double gametypeProfitTemp = profitPerGameType.get(gameName);

			profitPerGameType.put(gameName, gametypeProfitTemp + profit);
		}

		for (Map.Entry<String, Double> currentgameName : profitPerGameType.entrySet()) {
			String gameName = currentgameName.getKey();
			Double profit = currentgameName.getValue();

			if (profit > maxMoney) {
				maxMoney = profit;
				maxGametype = gameName;
			}
		}
		maxGametype = getAbrevString(maxGametype);
		return maxGametype;
	}

	/**
	 * Adds each game's getMoneyanHour per location, so the winner has the largest sum of hourly
	 * rates, not the largest overall hourly rate. For example, two sessions at 20/h outrank one at
	 * 35/h.
	 */
	public static String getBestLocationperHour(ArrayList<Game> gameList) {

		HashMap<String, Double> profitPerHourLocation = new HashMap<String, Double>();

		Double maxMoney = Double.NEGATIVE_INFINITY;
		String maxLocation = "-";

		for (Game game : gameList) {
			if (!profitPerHourLocation.containsKey(game.getLocation())) {
				profitPerHourLocation.put(game.getLocation(), 0.0);
			}
		}

		for (Game game : gameList) {
			String location = game.getLocation();
			Double profit = game.getMoneyanHour();
			Double locationProfitTemp = profitPerHourLocation.get(location);

			profitPerHourLocation.put(location, locationProfitTemp + profit);
		}

		for (Map.Entry<String, Double> currentLocation : profitPerHourLocation.entrySet()) {
			String location = currentLocation.getKey();
			Double profit = currentLocation.getValue();

			if (profit > maxMoney) {
				maxMoney = profit;
				maxLocation = location;
			}
		}
		maxLocation = getAbrevString(maxLocation);
		return maxLocation;
	}

	/**
	 * Like getBestLocationperHour, but keyed by game name; the sum of hourly rates is again what
	 * gets compared.
	 */
	public static String getBestGameTypeinMoneyanHour(ArrayList<Game> gameList) {

		HashMap<String, Double> profitPerHourGameType = new HashMap<String, Double>();

		Double maxProfit = Double.NEGATIVE_INFINITY;
		String maxGameType = "-";

		for (Game game : gameList) {
			if (!profitPerHourGameType.containsKey(game.getName())) {
				profitPerHourGameType.put(game.getName(), 0.0);
			}
		}

		for (Game game : gameList) {
			String name = game.getName();
			Double profitPerHourTemp = profitPerHourGameType.get(name);

			profitPerHourGameType.put(name, profitPerHourTemp + game.getMoneyanHour());
		}

		for (Map.Entry<String, Double> currentgameName : profitPerHourGameType.entrySet()) {
			String name = currentgameName.getKey();
			Double profit = currentgameName.getValue();

			if (profit > maxProfit) {
				maxProfit = profit;
				maxGameType = name;
			}
		}

		maxGameType = getAbrevString(maxGameType);
		return maxGameType;
	}

	/**
	 * Floors each game's net minutes (span minus pause) before summing, then divides the total
	 * profit by the total minutes and scales to an hour. Example: games of 90 and 30 net minutes
	 * with total profit 60 give 60 / 120 * 60 = 30. It uses the same minute rule as getHourMoney,
	 * but weights each game by its length.
	 */
	public static Double getTotalHourLoan(ArrayList<Game> gameList) {
		Long totalGameTime = 0l;
		Double totalGameHoursProcent = 0.0;
		for (Game game : gameList) {
			Calendar startDate = Calendar.getInstance();
			Calendar endDate = Calendar.getInstance();
			startDate.setTime(game.getStartDate());
			endDate.setTime(game.getEndDate());
			totalGameTime += (endDate.getTimeInMillis() - startDate.getTimeInMillis() - game.getPause()) / (1000 * 60);

		}
		totalGameHoursProcent = (getTotalProfit(gameList) / totalGameTime) * 60;
		return totalGameHoursProcent;
	}

	/**
	 * Returns net minutes per game, with the pause subtracted, and truncates the average to an
	 * int. The two Calendar instances are reused across iterations because setTime overwrites them
	 * each time. An empty list throws ArithmeticException from the long division by 0.
	 */
	public static int getAverageGameTime(ArrayList<Game> gameList) {
		Long totalGameTime = 0l;
		Calendar startDate = Calendar.getInstance();
		Calendar endDate = Calendar.getInstance();
		for (Game game : gameList) {
			startDate.setTime(game.getStartDate());
			endDate.setTime(game.getEndDate());
			totalGameTime += (endDate.getTimeInMillis() - startDate.getTimeInMillis() - game.getPause()) / (1000 * 60);
		}
		return (int) (totalGameTime / gameList.size());
	}

	/**
	 * Each tournament contributes endPosition / participants * 100, e.g. finishing 3rd of 12 gives
	 * 25. The average of these values is truncated to an int. An empty list gives 0f/0, which is
	 * NaN as a float, and that casts to 0.
	 */
	public static int getTournamentWinningPercentage(ArrayList<Tournament> aTournamentList) {
		Float sumWinningpercentage = 0f;
		for (Tournament tournament : aTournamentList) {
			sumWinningpercentage += ((float) tournament.getEndPosition() / (float) tournament.getParticipants() * 100);
		}
		return (int) (sumWinningpercentage / aTournamentList.size());
	}


	/**
	 * Same ratio for one tournament, truncated, e.g. 7th of 10 gives 70. A participants value of 0
	 * makes the float division Infinity or NaN before the cast.
	 */
	public static int getSingleTournamentWinningPercentage(Tournament aTournament) {
		return (int) (((float) aTournament.getEndPosition() / (float) aTournament.getParticipants()) * 100);
	}

	/**
	 * Copies the list first so the caller's order is not changed. It then sorts by Game's natural
	 * ordering and reverses the result, so the element that compareTo ranks greatest comes first.
	 */
	public static ArrayList<Game> getGamesBestFirst(ArrayList<Game> gameList) {
		ArrayList<Game> sortedGamelist = new ArrayList<Game>();

		sortedGamelist.addAll(gameList);

		Collections.sort(sortedGamelist);
		Collections.reverse(sortedGamelist);

		return sortedGamelist;
	}

	/**
	 * Returns {day name, summed profit as a formatted string} for the weekday with the highest
	 * total profit.
	 */
	public static String[] getBestDayOfWeek(ArrayList<Game> gameList, Context aContext) {

		String[] returnString = new String[2];

		String[] daysList = aContext.getResources().getStringArray(R.array.days);

		Calendar calendar;

		int day;

		Double maxDayMoney = Double.NEGATIVE_INFINITY;
		int maxDay = -1;
		Double[] dayMoney = new Double[7];

		for (int i = 0; i < dayMoney.length; i++) {
			dayMoney[i] = 0.0;
		}

		for (Game game : gameList) {
			calendar = Calendar.getInstance();
			calendar.setTime(game.getStartDate());

			// Calendar.DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday); subtracting 1 maps it
			// onto indexes 0 to 6, so daysList[0] is the entry shown for Sunday games.
			day = calendar.get(Calendar.DAY_OF_WEEK);

			day = day - 1;

			dayMoney[day] = dayMoney[day] + game.getProfit();

		}

		// The strict comparison means the earliest index wins a tie.
		for (int i = 0; i < 7; i++) {
			if (dayMoney[i] > maxDayMoney) {
				maxDayMoney = dayMoney[i];
				maxDay = i;
			}
		}

		// The best day is reported only when its total is positive; otherwise, including for an
		// empty list, the result is "-" and a formatted 0.0.
		if (maxDayMoney > 0) {
			switch (maxDay) {
			case 0:
				returnString[0] = daysList[0];
				break;
			case 1:
				returnString[0] = daysList[1];
				break;
			case 2:
				returnString[0] = daysList[2];
				break;
			case 3:
				returnString[0] = daysList[3];
				break;
			case 4:
				returnString[0] = daysList[4];
				break;
			case 5:
				returnString[0] = daysList[5];
				break;
			case 6:
				returnString[0] = daysList[6];
				break;

			}

			returnString[1] = RoundTwoDecimalsConverter.RoundTwoDecimals(maxDayMoney, aContext);
		} else {

			returnString[0] = "-";
			returnString[1] = RoundTwoDecimalsConverter.RoundTwoDecimals(0.0, aContext);

		}

		return returnString;

	}

	/**
	 * Same approach as getBestDayOfWeek, bucketed by Calendar.MONTH, which already runs from 0
	 * (January) to 11 and so needs no shift to index monthList.
	 */
	public static String[] getBestMonthOfYear(ArrayList<Game> aGameArrayList, Context aContext) {

		String[] returnString = new String[2];

		String[] monthList = aContext.getResources().getStringArray(R.array.months);

		Calendar calendar;

		int month;

		Double maxMonthMoney = Double.NEGATIVE_INFINITY;
		int maxMonth = -1;
		Double[] monthMoney = new Double[12];

		for (int i = 0; i < monthMoney.length; i++) {
			monthMoney[i] = 0.0;
		}

		for (Game game : aGameArrayList) {
			calendar = Calendar.getInstance();
			calendar.setTime(game.getStartDate());

			month = calendar.get(Calendar.MONTH);


			monthMoney[month] = monthMoney[month] + game.getProfit();

		}

		for (int i = 0; i < 12; i++) {
			if (monthMoney[i] > maxMonthMoney) {
				maxMonthMoney = monthMoney[i];
				maxMonth = i;
			}
		}

		if (maxMonthMoney > 0) {
			switch (maxMonth) {
			case 0:
				returnString[0] = monthList[0];
				break;
			case 1:
				returnString[0] = monthList[1];
				break;
			case 2:
				returnString[0] = monthList[2];
				break;
			case 3:
				returnString[0] = monthList[3];
				break;
			case 4:
				returnString[0] = monthList[4];
				break;
			case 5:
				returnString[0] = monthList[5];
				break;
			case 6:
				returnString[0] = monthList[6];
				break;
			case 7:
				returnString[0] = monthList[7];
				break;
			case 8:
				returnString[0] = monthList[8];
				break;
			case 9:
				returnString[0] = monthList[9];
				break;
			case 10:
				returnString[0] = monthList[10];
				break;
			case 11:
				returnString[0] = monthList[11];
				break;

			}
			returnString[1] = RoundTwoDecimalsConverter.RoundTwoDecimals(maxMonthMoney, aContext);
		} else {
			returnString[0] = "-";
			returnString[1] = RoundTwoDecimalsConverter.RoundTwoDecimals(0.0, aContext);

		}

		return returnString;

	}

	/**
	 * Groups profit by calendar year, using the year number as a string key. It returns {year,
	 * formatted total} for the best year, or "-" entries when the list is null or empty or when no
	 * year's total is positive.
	 */
	public static String[] getBestYear(ArrayList<Game> gameList, Context aContext) {

		String[] returnString = new String[2];
		returnString[0] = "-";
		returnString[1] = "-";

		if (gameList != null && gameList.size() > 0) {

			HashMap<String, Double> bestYear = new HashMap<String, Double>();

			Double maxMoney = Double.NEGATIVE_INFINITY;
			String maxYear = "-";

			for (Game game : gameList) {
				Calendar c = Calendar.getInstance();
				c.setTime(game.getStartDate());
				String year = Integer.toString(c.get(Calendar.YEAR));
				if (!bestYear.containsKey(year)) {
					bestYear.put(year, 0.0);
				}
			}

			for (Game game : gameList) {
				Calendar c = Calendar.getInstance();
				c.setTime(game.getStartDate());
				String year = Integer.toString(c.get(Calendar.YEAR));

				Double profit = game.getProfit();
				Double yearProfitTemp = bestYear.get(year);

				bestYear.put(year, yearProfitTemp + profit);
			}

			for (Map.Entry<String, Double> currentYear : bestYear.entrySet()) {
				String year = currentYear.getKey();
				Double profit = currentYear.getValue();

				if (profit > maxMoney) {
					maxMoney = profit;
					maxYear = year;
				}
			}

			if (maxMoney > 0) {
				returnString[0] = maxYear;
				returnString[1] = RoundTwoDecimalsConverter.RoundTwoDecimals(maxMoney, aContext);
			} else {

				returnString[0] = "-";
				returnString[1] = RoundTwoDecimalsConverter.RoundTwoDecimals(0.0, aContext);

			}
			return returnString;

		}

		return returnString;
	}

	/**
	 * A win is any game with profit above 0, so break-even games count toward the second share.
	 * Example: 1 win in 3 games gives "33.33% / 66.67%", because the pattern prints at most two
	 * decimals and drops trailing zeros. A null or empty list returns "0% / 0%".
	 */
	public static String getWinLossPercentage(ArrayList<Game> gameList) {

		String returnString = "0% / 0%";
		if (gameList != null && gameList.size() > 0) {
			DecimalFormat mydf = new DecimalFormat("#.##");
			mydf.setMinimumFractionDigits(0);
			mydf.setMaximumFractionDigits(2);

			float winCount = 0;
			float winPercentage = 0;
			float gamesCount = gameList.size();

			for (Game game : gameList) {
				if (game.getProfit() > 0)
					winCount++;
			}

			winPercentage = ((winCount / gamesCount) * 100);

			return mydf.format(winPercentage) + "% / " + mydf.format(100 - winPercentage) + "%";

		}

		return returnString;
	}

	/**
	 * Groups by getBlinds the same way getBestLocation groups by location. Any exception thrown
	 * while doing so makes the method return "-".
	 */
	public static String getBestBlinds(ArrayList<CashGame> aCashGameList) {
		try {
			HashMap<String, Double> bestBlind = new HashMap<String, Double>();

			Double maxMoney = Double.NEGATIVE_INFINITY;
			String maxBlind = "-";

			for (CashGame game : aCashGameList) {
				if (!bestBlind.containsKey(game.getBlinds())) {
					bestBlind.put(game.getBlinds(), 0.0);
				}
			}

			for (CashGame game : aCashGameList) {
				String blind = game.getBlinds();
				Double profit = game.getProfit();
				Double blindProfitTemp = bestBlind.get(blind);

				bestBlind.put(blind, blindProfitTemp + profit);
			}

			for (Map.Entry<String, Double> currentBlind : bestBlind.entrySet()) {
				String blind = currentBlind.getKey();
				Double profit = currentBlind.getValue();

				if (profit > maxMoney) {
					maxMoney = profit;
					maxBlind = blind;
				}
			}
			maxBlind = getAbrevString(maxBlind);
			return maxBlind;
		} catch (Exception ex) {
			return "-";
		}

	}

	/**
	 * Averages getBuyin and formats it; an empty list divides by 0 and passes NaN to the
	 * formatter.
	 */
	public static String getAverageBuyin(ArrayList<Game> gameList, Context aContext) {
		Double totalBuyin = 0.0;
		Double avgBuyin = 0.0;
		for (Game game : gameList) {
			totalBuyin += game.getBuyin();
		}

		avgBuyin = totalBuyin / gameList.size();

		return RoundTwoDecimalsConverter.RoundTwoDecimals(avgBuyin, aContext);
	}

	/**
	 * Averages getResult, the amount counted as cashed out here; the empty-list case behaves as in
	 * getAverageBuyin.
	 */
	public static String getAverageCashOut(ArrayList<Game> gameList, Context aContext) {
		Double totalCashOut = 0.0;
		Double avgCashOut = 0.0;
		for (Game game : gameList) {
			totalCashOut += game.getResult();
		}

		avgCashOut = totalCashOut / gameList.size();

		return RoundTwoDecimalsConverter.RoundTwoDecimals(avgCashOut, aContext);
	}

	/**
	 * Computes net gain as a percentage of total buy-ins: totals of 250 result and 200 buy-in give
	 * (250 - 200) / 200 * 100 = 25, shown as "25 %". A null or empty list returns "-".
	 */
	public static String getROI(ArrayList<Game> gameList) {
		String returnString = "-";
		if (gameList != null && gameList.size() > 0) {

			DecimalFormat mydf = new DecimalFormat("#.##");
			mydf.setMinimumFractionDigits(0);
			mydf.setMaximumFractionDigits(2);

			double totalResult = 0.0;
			double totalBuyin = 0.0;

			for (Game game : gameList) {
				totalResult += game.getResult();
				totalBuyin += game.getBuyin();
			}

			double tmpResult = totalResult - totalBuyin;
			tmpResult = (tmpResult / totalBuyin) * 100;

			return mydf.format(tmpResult) + " %";
		}
		return returnString;
	}

	/**
	 * Strings longer than 15 characters are cut to 13 characters plus "..", so the output never
	 * exceeds 15 characters; a 20-character name becomes 15. A null argument throws inside the
	 * try, the exception is swallowed, and null is returned.
	 */
	private static String getAbrevString(String string) {
		try {
			if (string.length() > 15) {
				string = string.substring(0, 13) + "..";
			}
		} catch (Exception ex) {
		}

		return string;
	}

	/**
	 * Ranks months by profit per hour, not by total profit, and returns {month name, formatted
	 * rate}. Unlike getBestMonthOfYear, it does not require the best value to be positive.
	 */
	public static String[] getBestMonthOfYearPerHour(ArrayList<Game> aGameArrayList, Context aContext) {
		String[] returnString = new String[2];

		if (aGameArrayList != null && aGameArrayList.size() > 0) {
			returnString[0] = "-";
			returnString[1] = "-";

			String bestMonth = "-";
			int[][] monthTime = new int[12][2];
			String[] monthList = aContext.getResources().getStringArray(R.array.months);

			Calendar calendar;

			int month;

			Double maxMonthMoney = Double.NEGATIVE_INFINITY;
			int maxMonth = -1;
			Double[][] monthMoney = new Double[12][2];

			for (int i = 0; i < 12; i++) {
				monthMoney[i][0] = 0.0;
				monthMoney[i][1] = 0.0;
				monthTime[i][0] = 0;
				monthTime[i][1] = 0;
			}

			for (Game game : aGameArrayList) {
				calendar = Calendar.getInstance();
				calendar.setTime(game.getStartDate());

				month = calendar.get(Calendar.MONTH);


				monthMoney[month][0] = monthMoney[month][0] + game.getProfit();
				// Durations here are end minus start without subtracting the pause, floored to
				// whole minutes per game.
				monthTime[month][1] = monthTime[month][1]
						+ (int) ((game.getEndDate().getTime() - game.getStartDate().getTime()) / (1000 * 60));

			}
			// A month with no games computes 0.0 / 0, which is NaN. Because every comparison with
			// NaN is false, such months can never be chosen as the maximum.
			for (int i = 0; i < 12; i++) {
				monthMoney[i][1] = (monthMoney[i][0] / (monthTime[i][1])) * 60;
			}

			for (int i = 0; i < 12; i++) {
				if (monthMoney[i][1] > maxMonthMoney) {
					maxMonthMoney = monthMoney[i][1];
					maxMonth = i;
				}
			}

			bestMonth = "-";

			// maxMonth stays -1 only if no month produced a comparable rate; no case then matches
			// and bestMonth remains "-".
			switch (maxMonth) {
			case 0:
				bestMonth = monthList[0];
				break;
			case 1:
				bestMonth = monthList[1];
				break;
			case 2:
				bestMonth = monthList[2];
				break;
			case 3:
				bestMonth = monthList[3];
				break;
			case 4:
				bestMonth = monthList[4];
				break;
			case 5:
				bestMonth = monthList[5];
				break;
			case 6:
				bestMonth = monthList[6];
				break;
			case 7:
				bestMonth = monthList[7];
				break;
			case 8:
				bestMonth = monthList[8];
				break;
			case 9:
				bestMonth = monthList[9];
				break;
			case 10:
				bestMonth = monthList[10];
				break;
			case 11:
				bestMonth = monthList[11];
				break;

			}

			returnString[0] = bestMonth;
			returnString[1] = RoundTwoDecimalsConverter.RoundTwoDecimals(maxMonthMoney, aContext);

		} else {

			returnString[0] = "-";
			returnString[1] = "-";
		}

		return returnString;

	}

	/**
	 * Weekday version of getBestMonthOfYearPerHour. It uses the same day index shift as
	 * getBestDayOfWeek and the same pause-free durations, and weekdays without games produce NaN
	 * and are skipped.
	 */
	public static String[] getBestDayOfWeekPerHour(ArrayList<Game> aGameArrayList, Context aContext) {
		String[] returnString = new String[2];
		if (aGameArrayList != null && aGameArrayList.size() > 0) {
			returnString[0] = "-";
			returnString[1] = "-";

			String bestDay = "-";
			String[] daysList = aContext.getResources().getStringArray(R.array.days);

			Calendar calendar;

			int day;

			Double maxDayMoney = Double.NEGATIVE_INFINITY;
			int maxDay = -1;
			Double[] dayMoney = new Double[7];
			Long[] dayTime = new Long[7];
			Double[] dayMoneyperHour = new Double[7];
			for (int i = 0; i < 7; i++) {
				dayMoneyperHour[i] = 0.0;
				dayMoney[i] = 0.0;
				dayTime[i] = 0l;
			}

			for (Game game : aGameArrayList) {
				calendar = Calendar.getInstance();
				calendar.setTime(game.getStartDate());

				day = calendar.get(Calendar.DAY_OF_WEEK);

				day = day - 1;

				dayMoney[day] = dayMoney[day] + game.getProfit();
				dayTime[day] = dayTime[day] + ((game.getEndDate().getTime() - game.getStartDate().getTime()) / (1000 * 60));

			}
			for (int i = 0; i < 7; i++) {
				// The Double / Long operands unbox to a double division, so a zero-minute day
				// yields NaN or Infinity instead of throwing.
				dayMoneyperHour[i] = (dayMoney[i] / dayTime[i]) * 60;
			}

			for (int i = 0; i < 7; i++) {
				if (dayMoneyperHour[i] > maxDayMoney) {
					maxDayMoney = dayMoneyperHour[i];
					maxDay = i;
				}
			}

			bestDay = "-";

			switch (maxDay) {
			case 0:
				bestDay = daysList[0];
				break;
			case 1:
				bestDay = daysList[1];
				break;
			case 2:
				bestDay = daysList[2];
				break;
			case 3:
				bestDay = daysList[3];
				break;
			case 4:
				bestDay = daysList[4];
				break;
			case 5:
				bestDay = daysList[5];
				break;
			case 6:
				bestDay = daysList[6];
				break;

			}
			returnString[0] = bestDay;
			returnString[1] = RoundTwoDecimalsConverter.RoundTwoDecimals(maxDayMoney, aContext);

		} else {

			returnString[0] = "-";
			returnString[1] = "-";
		}

		return returnString;

	}

	/**
	 * Year version of the per-hour ranking. Only years that actually contain games become keys, so
	 * every lookup in bestYearTime finds a value.
	 */
	public static String[] getBestYearPerHour(ArrayList<Game> gameList, Context aContext) {

		String[] returnString = new String[2];
		if (gameList != null && gameList.size() > 0) {
			returnString[0] = "-";
			returnString[1] = "-";

			HashMap<String, Double> bestYear = new HashMap<String, Double>();
			HashMap<String, Long> bestYearTime = new HashMap<String, Long>();
			HashMap<String, Double> bestYearMoneyperHour = new HashMap<String, Double>();

			Double maxMoney = Double.NEGATIVE_INFINITY;
			String maxYear = "-";

			for (Game game : gameList) {
				Calendar c = Calendar.getInstance();
				c.setTime(game.getStartDate());
				String year = Integer.toString(c.get(Calendar.YEAR));
				if (!bestYear.containsKey(year)) {
					bestYear.put(year, 0.0);
				}
				if (!bestYearTime.containsKey(year)) {
					bestYearTime.put(year, 0L);
				}
			}

			for (Game game : gameList) {
				Calendar c = Calendar.getInstance();
				c.setTime(game.getStartDate());
				String year = Integer.toString(c.get(Calendar.YEAR));

				Double profit = game.getProfit();
				Double yearProfitTemp = bestYear.get(year);
				bestYear.put(year, yearProfitTemp + profit);

				Long time = ((game.getEndDate().getTime() - game.getStartDate().getTime()) / (1000 * 60));
				Long yearTimeTemp = bestYearTime.get(year);
				bestYearTime.put(year, yearTimeTemp + time);
			}

			// This converts each year's profit and minute totals into a rate; the winner is picked
			// in a separate loop. HashMap iteration order is unspecified, so ties between years
			// have no defined winner.
			for (Map.Entry<String, Double> currentYear : bestYear.entrySet()) {
				String year = currentYear.getKey();
				Double profit = currentYear.getValue();
				Long time = bestYearTime.get(year);
				bestYearMoneyperHour.put(year, (profit / time) * 60);
			}

			for (Map.Entry<String, Double> currentYear : bestYearMoneyperHour.entrySet()) {
				String year = currentYear.getKey();
				Double profit = currentYear.getValue();

				if (profit > maxMoney) {
					maxMoney = profit;
					maxYear = year;
				}
			}

			returnString[0] = maxYear;
			returnString[1] = RoundTwoDecimalsConverter.RoundTwoDecimals(maxMoney, aContext);
		} else {

			returnString[0] = "-";
			returnString[1] = "-";
		}

		return returnString;

	}

	/**
	 * Averages only the strictly positive profits, e.g. 40, 20 and -10 give (40 + 20) / 2 = 30. It
	 * returns "-" when no game was won, which also avoids a division by 0.
	 */
	public static String getAvgProfitWhenWinning(ArrayList<Game> gameList, Context aContext) {
		Double tot = 0.0;
		Double avg = 0.0;
		int count = 0;

		for (Game game : gameList) {
			if (game.getProfit() > 0) {
				tot += game.getProfit();
				count++;
			}
		}

		if (count == 0)
			return "-";

		avg = tot / count;

		return RoundTwoDecimalsConverter.RoundTwoDecimals(avg, aContext);
	}

	/**
	 * Averages only the strictly negative profits, so the result is negative or "-". Zero-profit
	 * games are excluded from both this method and getAvgProfitWhenWinning.
	 */
	public static String getAvgProfitWhenLoosing(ArrayList<Game> gameList, Context aContext) {
		Double tot = 0.0;
		Double avg = 0.0;
		int count = 0;

		for (Game game : gameList) {
			if (game.getProfit() < 0) {
				tot += game.getProfit();
				count++;
			}
		}

		if (count == 0)
			return "-";

		avg = tot / count;

		return RoundTwoDecimalsConverter.RoundTwoDecimals(avg, aContext);
	}

	/**
	 * Sum of getBuyin; an empty list returns 0.0.
	 */
	public static Double getTotalBuyin(ArrayList<Game> gameList) {
		Double tot = 0.0;
		for (Game game : gameList) {
			tot += game.getBuyin();
		}
		return tot;
	}

	/**
	 * Sum of getResult, the same field that getAverageCashOut averages.
	 */
	public static Double getTotalCashOut(ArrayList<Game> gameList) {
		Double tot = 0.0;
		for (Game game : gameList) {
			tot += game.getResult();
		}
		return tot;
	}

	/**
	 * Formats the gross span between two dates in parentheses, without subtracting any pause.
	 * Example: 26 h 5 min gives "(1:2:05)" and 45 min gives "(0:45)". Spans under one minute give
	 * "-". The "#00.###" pattern pads minutes to two digits, while hours and days are printed
	 * unpadded.
	 */
	public static String getHoursPlayed(Date aStartDate, Date aEndDate) {
		DecimalFormat myformat = new DecimalFormat("#00.###");
		myformat.setDecimalSeparatorAlwaysShown(false);
		int totaltime = (int) ((aEndDate.getTime() - aStartDate.getTime()) / 1000);
		int totalMinutesSpent = totaltime / 60;
		int minutesleft = totalMinutesSpent % 60;
		int totalhours = totalMinutesSpent / 60;
		int hoursleft = totalhours % 24;
		int totalDays = totalhours / 24;
		
		if (totalDays == 0) {
			if (hoursleft == 0) {
				if (minutesleft == 0) {
					return "-";
				} else {
					return ("(" + 0 + ":" + myformat.format(minutesleft) + ")");
				}
			} else {
				return ("(" + hoursleft + ":" + myformat.format(minutesleft) + ")");
			}
		} else {
			return ("(" + totalDays + ":" + hoursleft + ":" + myformat.format(minutesleft) + ")");

		}

	}

	/**
	 * Population standard deviation of per-game profit; an empty list returns 0.0.
	 */
	public static Double getStandardDeviation(ArrayList<Game> aGameList) {
		double result = 0.0;
		if (aGameList.size() > 0) {
			double[] profitUsed = new double[aGameList.size()];

			for (int i = 0; i < aGameList.size(); i++) {
				profitUsed[i] = aGameList.get(i).getProfit();
			}

			result = getStdDev(profitUsed, profitUsed.length);
		}
		return result;
	}

	/**
	 * Standard deviation of each game's hourly rate, computed by getHourMoney with the pause
	 * excluded. A single game under one minute long makes every later result NaN.
	 */
	public static Double getStandardDeviationHour(ArrayList<Game> aGameList) {
		double result = 0.0;
		if (aGameList.size() > 0) {
			double[] profitUsed = new double[aGameList.size()];

			for (int i = 0; i < aGameList.size(); i++) {
				profitUsed[i] = getHourMoney(aGameList.get(i).getStartDate(),
						aGameList.get(i).getEndDate(),
						aGameList.get(i).getPause(),
						aGameList.get(i).getProfit());
			}

			result = getStdDev(profitUsed, profitUsed.length);
		}
		return result;
	}

	/**
	 * size is passed separately from data.length; callers pass the length, which makes this the
	 * ordinary mean.
	 */
	private static double getMean(double data[], double size) {
		double total = 0.0;
		for (double numberdata : data) {
			total += numberdata;
		}

		return total / size;
	}

	/**
	 * Divides by n rather than n - 1, so this is the population variance. For example, data {2, 4}
	 * has mean 3 and variance (1 + 1) / 2 = 1.
	 */
	private static double getVariance(double data[], double size) {
		double mean = getMean(data, size);
		double temp = 0;
		for (double numberdata : data)
			temp += (mean - numberdata) * (mean - numberdata);
		return temp / size;
	}

	private static double getStdDev(double data[], double size) {
		return Math.sqrt(getVariance(data, size));
	}

	/**
	 * Shows the result in the format chosen by the user's preference.
	 */
	public static String getTotalPlayTime(ArrayList<Game> aGameList, Context aContext) {
		
		return getTotalPlayTime(aGameList, aContext, false);
		
	}
	
	/**
	 * Sums net seconds (span minus pause) over all games, then splits them into days, hours and
	 * minutes. When aOnlyHours is true the preference is never read and the output is always total
	 * hours plus minutes.
	 */
	public static String getTotalPlayTime(ArrayList<Game> aGameList, Context aContext, boolean aOnlyHours) {

		Boolean useDays = false;
		if (!aOnlyHours)
		{
			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(aContext);
			// The preference defaults to true, so the day-based format is used unless the user has
			// turned it off.
			useDays = prefs.getBoolean("checkboxTotalTimeDays", true);
		}
		DecimalFormat myformat = new DecimalFormat("#00.###");
		myformat.setDecimalSeparatorAlwaysShown(false);
		int totaltime = 0;
		String minutes = " " + aContext.getResources().getString(R.string.time_minutes);
		String hours = " " + aContext.getResources().getString(R.string.time_hours) + " ";
		String days = " " + aContext.getResources().getString(R.string.time_days) + " ";

		for (int i = 0; i < aGameList.size(); i++) {
			Game game = aGameList.get(i);
			totaltime += (int) ((game.getEndDate().getTime() - game.getStartDate().getTime() - game.getPause()) / 1000);
			
		}

		// Example: 95,400 seconds is 1590 minutes, which gives 30 minutes left and 26 total hours;
		// that splits into 1 day and 2 hours.
		int totalMinutesSpent = totaltime / 60;
		int minutesleft = totalMinutesSpent % 60;
		int totalhours = totalMinutesSpent / 60;
		int hoursleft = totalhours % 24;
		int totalDays = totalhours / 24;

		String timeWithDays;
		if (totalDays == 0) {
			if (hoursleft == 0) {
				if (minutesleft == 0) {
					timeWithDays = "-";
				} else {
					timeWithDays = myformat.format(minutesleft) + minutes;
				}
			} else {
				timeWithDays = hoursleft + hours + myformat.format(minutesleft) + minutes;
			}
		} else {
			timeWithDays = totalDays + days + hoursleft + hours + myformat.format(minutesleft) + minutes;
		}
		
		// In the hours-only form the minutes are not zero-padded, and the hours label already ends
		// with a space before another " " is added.
		if (useDays == true) {
			return timeWithDays;
		}
		else{
			return totalhours +hours + " "+minutesleft+minutes;
		}

	}
	
	// Formats the pause time of a single game
	public static String getTotalPauseTime(Context aContext, Game aGame) {
	
			// Stays "-" for a pause under one minute, or if anything in the try block throws,
			// because the exception is swallowed.
			String returnString = "-";
		
			try{
				DecimalFormat myformat = new DecimalFormat("#00.###");
				myformat.setDecimalSeparatorAlwaysShown(false);
				int totaltime = 0;
				String minutes = " " + aContext.getResources().getString(R.string.time_minutes);
				String hours = " " + aContext.getResources().getString(R.string.time_hours) + " ";
				String days = " " + aContext.getResources().getString(R.string.time_days) + " ";
		
				// The pause is stored in milliseconds and converted to whole seconds, then split
				// the same way as in getTotalPlayTime.
				totaltime += (int)(aGame.getPause() / 1000);
		
				int totalMinutesSpent = totaltime / 60;
				int minutesleft = totalMinutesSpent % 60;
				int totalhours = totalMinutesSpent / 60;
				int hoursleft = totalhours % 24;
				int totalDays = totalhours / 24;
		
				if (totalDays == 0) {
					if (hoursleft == 0) {
						if (minutesleft == 0) {
							returnString = "-";
						} else {
							returnString = myformat.format(minutesleft) + minutes;
						}
					} else {
						returnString = hoursleft + hours + myformat.format(minutesleft) + minutes;
					}
				} else {
					returnString = totalDays + days + hoursleft + hours + myformat.format(minutesleft) + minutes;
				}
			}
			catch (Exception ex){
		
			}
			return returnString;
	}
	
}
