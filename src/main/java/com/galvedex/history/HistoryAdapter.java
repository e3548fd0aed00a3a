/*
 * Renders one history list row per Game, reusing a recycled row view when the list offers one.
 * Each row shows a shortened name, the start date with hours played, profit and profit per hour
 * coloured by sign, a shortened location, the blinds, and an icon chosen by whether the game is a
 * Tournament. The list indexed here is the same reference handed to the ArrayAdapter superclass,
 * so positions match what the ListView asks for.
 */
package com.galvedex.history;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welbedex.game.Game;
import com.welbedex.game.Tournament;
import com.dorririx.DateParser;
import com.dorririx.RoundTwoDecimalsConverter;
import com.renritor.R;
import com.privelin.calculation.CalculationService;

import java.util.ArrayList;

public class HistoryAdapter extends ArrayAdapter<Game>
{
    /**
     * Built once per adapter from the constructor's context and reused for every row's date text.
     */
    private DateParser dateParser;
    private ArrayList<Game> mGameList;
    private Context context;

    public HistoryAdapter(Context context, ArrayList<Game> aGameList)
    {
        super(context, R.layout.listitem_history, aGameList);
        mGameList = aGameList;
        dateParser = new DateParser(context);
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        // A non-null convertView is an earlier row being recycled, so only its texts, colours and
        // icon are overwritten below; inflation happens only when none is offered.
        View v = convertView;

        if (v == null)
        {
            LayoutInflater vi;
            vi = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = vi.inflate(R.layout.listitem_history, null);
        }

        Game game = mGameList.get(position);

        if (game != null)
        {
            // find all the views
            TextView gameText = v.findViewById(R.id.hisrowgame);
            TextView dateText = v.findViewById(R.id.hisrowdate);
            TextView totalText = v.findViewById(R.id.hisrowtotal);
            TextView locationText = v.findViewById(R.id.hisrowlocation);
            TextView blindsText = v.findViewById(R.id.hisrowblinds);
            TextView earningHourText = v.findViewById(R.id.hisrowearninghour);
            ImageView gameTypeImg = v.findViewById(R.id.imgGameType);


            if (gameText != null)
            {
                // Names longer than 14 characters are cut to their first 12 plus "..", so a
                // 15-character name becomes 14 characters, while names of 13 or 14 stay whole.
                if (game.getName().length() > 14){
                    gameText.setText(game.getName().substring(0,12) + "..");
                } else {
                    gameText.setText(game.getName());
                }

            }

            String totalDate = "";

            if (dateText != null)
            {
                totalDate = dateParser.parseDateTime(game.getStartDate());
                totalDate += " " + CalculationService.getHoursPlayed(game.getStartDate(), game.getEndDate());

                // If start date plus hours played runs past 32 characters, the hours are dropped
                // and only the formatted start date is shown.
                if (totalDate.length() > 32){
                    totalDate = dateParser.parseDateTime(game.getStartDate());
                }

                dateText.setText(totalDate);
            }
            if (totalText != null)
            {
                totalText.setText(RoundTwoDecimalsConverter.RoundTwoDecimals(game.getProfit(), context));

                // Zero counts as non-negative, so a break-even game is drawn green, not red.
                if(game.getProfit() >= 0)
                {
                    totalText.setTextColor(Color.parseColor("#4AA02C"));
                }
                else
                {
                    totalText.setTextColor(Color.RED);
                }
            }
            if (earningHourText != null)
            {
                earningHourText.setText(" | " + RoundTwoDecimalsConverter.RoundTwoDecimals(game.getMoneyanHour(), context));
                if(game.getMoneyanHour() >= 0)
                {
                    earningHourText.setTextColor(Color.parseColor("#4AA02C"));
                }
                else
                {
                    earningHourText.setTextColor(Color.RED);
                }
            }

            if (locationText != null)
            {
                String location = game.getLocation();

                // Locations over 26 characters keep their first 24 plus "..", and every location
                // gets the same " | " prefix as the hourly figure.
                if(location.length() > 26){
                    location = " | " + location.substring(0,24) + "..";
                } else {
                    location = " | " + location;
                }

                locationText.setText(location);
            }

            // Blinds and the type icon are written without the null checks used above, so the row
            // layout has to contain both views.
            blindsText.setText(game.getBlinds());

        // Any Game that is not a Tournament gets the cash-game icon.
        if (game instanceof Tournament)
        {
            gameTypeImg.setImageResource(R.drawable.icon_tournament);
        }
        else
        {
            gameTypeImg.setImageResource(R.drawable.icon_cashgame);
        }
        }

        return v;
    }
}
