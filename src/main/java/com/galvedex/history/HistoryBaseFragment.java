/*
 * Shared base for the week, month and year history pages: subclasses fill the protected list,
 * adapter, calendar and view fields, load their games through GetGamesBetweenDates, and open a
 * tapped game with ShowGameDetails.
 */
package com.galvedex.history;

import android.content.Intent;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.welbedex.game.Game;
import com.welbedex.game.GameList;
import com.galvedex.gamedetail.GameDetails;
import com.privelin.factory.ServiceFactory;

import java.util.Calendar;

public class HistoryBaseFragment extends Fragment{

    protected LinearLayout mNoHistoryImage;
    protected ListView mListView;
    protected ArrayAdapter<Game> mHistoryAdapter;
    protected GameList mGameList;
    protected Calendar mCalendar;

    protected void ShowGameDetails(Game aGame){
            // The game travels to the GameDetails activity under the extra key "game".
            Intent myIntent = new Intent(getContext(), GameDetails.class);
            myIntent.putExtra("game", aGame);
            getContext().startActivity(myIntent);
    }

    protected GameList GetGamesBetweenDates(Long aStartDate, Long anEndDate){

      // The range query goes to the history service obtained from the ServiceFactory singleton;
      // the week and year pages pass Calendar millisecond values as bounds.
      return ServiceFactory.getInstance().getHistoryService(getContext()).GetGamesBetweenDates(aStartDate, anEndDate);
    }

}
