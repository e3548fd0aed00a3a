/*
 * Hands out one shared instance of each app service through a process-wide singleton factory.
 * getInstance creates the factory on first use. Each getter then looks up its fixed string key in
 * one map, builds the service on a miss and stores it, so every later call gets that same object.
 * Only the Context passed on the first call for a key reaches the service's constructor; later
 * contexts are ignored. The two filter getters build the same FilterService class with different
 * filter types under separate keys, so the overview and graph filters keep separate state.
 */
package com.privelin.factory;

import android.content.Context;

import com.privelin.account.AccountService;
import com.privelin.account.IAccountService;
import com.privelin.activegame.ActiveGameService;
import com.privelin.activegame.IActiveGameService;
import com.privelin.authentication.AuthenticationService;
import com.privelin.authentication.IAuthenticationService;
import com.privelin.calculation.CalculationService;
import com.privelin.calculation.ICalculationService;
import com.privelin.currency.CurrencyService;
import com.privelin.currency.ICurrencyService;
import com.privelin.filter.FilterService;
import com.privelin.filter.IFilterService;
import com.privelin.game.GameService;
import com.privelin.game.IGameService;
import com.privelin.graph.GraphService;
import com.privelin.graph.IGraphService;
import com.privelin.history.HistoryService;
import com.privelin.history.IHistoryService;
import com.privelin.importer.IImporterService;
import com.privelin.importer.ImporterService;
import com.privelin.note.INoteService;
import com.privelin.note.NoteService;
import com.privelin.notification.INotificationService;
import com.privelin.notification.NotificationService;
import com.privelin.sync.ISyncService;
import com.privelin.sync.SyncService;

import java.util.HashMap;

public class ServiceFactory {

    /**
     * Values are stored as Object, so each getter casts back to its interface type. One key must
     * only ever hold one type, or that cast throws a ClassCastException.
     */
    private HashMap<String, Object> mServiceMap = new HashMap<String, Object>();

    private static ServiceFactory mInstance;

    /**
     * Protected, so code outside this package and its subclasses must use getInstance. A second
     * factory would start with an empty map and build its own copies of every service.
     */
    protected ServiceFactory(){

    }

    public static ServiceFactory getInstance(){

        // The first call creates the factory; every later call returns that same object and so the
        // same service map.
        if(mInstance == null){
            mInstance = new ServiceFactory();
        }

        return mInstance;
    }

    public IActiveGameService getActiveGameService(Context aContext){

        // On a hit the cached service is returned and aContext is not used.
        if(mServiceMap.containsKey("ACTIVE_GAME_SERVICE")){

            return (IActiveGameService) mServiceMap.get("ACTIVE_GAME_SERVICE");
        }
        else{

            // On a miss the service is built with this call's context and cached under the key
            // before it is returned.
            IActiveGameService lActiveGameService = new ActiveGameService(aContext);
            mServiceMap.put("ACTIVE_GAME_SERVICE", lActiveGameService);

            return lActiveGameService;
        }
    }

    public ICalculationService getCalculationService(Context aContext){

        if(mServiceMap.containsKey("CALCULATION_SERVICE")){

            return (ICalculationService) mServiceMap.get("CALCULATION_SERVICE");
        }
        else{

            // Built without the context, so aContext is unused on both paths of this getter.
            ICalculationService lCalcService = new CalculationService();
            mServiceMap.put("CALCULATION_SERVICE", lCalcService);

            return lCalcService;
        }
    }

    public ICurrencyService getCurrencyService(Context aContext){

        if(mServiceMap.containsKey("CURRENCY_SERVICE")){

            return (ICurrencyService) mServiceMap.get("CURRENCY_SERVICE");
        }
        else{

            // CurrencyService reads the stored currency id only in its constructor, so a later
            // change of that id is not seen by this cached instance.
            ICurrencyService lCurrencyService = new CurrencyService(aContext);
            mServiceMap.put("CURRENCY_SERVICE", lCurrencyService);

            return lCurrencyService;
        }
    }

    public IFilterService getSatisticsFilterService(Context aContext){

        if(mServiceMap.containsKey("STATISTICS_FILTER_SERVICE")){

            return (IFilterService) mServiceMap.get("STATISTICS_FILTER_SERVICE");
        }
        else{

            // The Overview type makes this instance read and write the overview filter entries in
            // SharedValues.
            IFilterService lSatisticsFilterService = new FilterService(aContext, FilterService.FilterType.Overview);
            mServiceMap.put("STATISTICS_FILTER_SERVICE", lSatisticsFilterService);

            return lSatisticsFilterService;
        }
    }

    public IFilterService getGraphFilterService(Context aContext){

        if(mServiceMap.containsKey("GRAPH_FILTER_SERVICE")){

            return (IFilterService) mServiceMap.get("GRAPH_FILTER_SERVICE");
        }
        else{

            // The Graph type, under its own key, gives this instance a filter and game list
            // separate from the overview one.
            IFilterService lGraphFilterService = new FilterService(aContext, FilterService.FilterType.Graph);
            mServiceMap.put("GRAPH_FILTER_SERVICE", lGraphFilterService);

            return lGraphFilterService;
        }
    }

    public IGameService getGameService(Context aContext){

        if(mServiceMap.containsKey("GAME_SERVICE")){

            return (IGameService) mServiceMap.get("GAME_SERVICE");
        }
        else{

            // FilterService.RemoveFilter takes its unfiltered game list from this cached instance.
            IGameService lGameService = new GameService(aContext);
            mServiceMap.put("GAME_SERVICE", lGameService);

            return lGameService;
        }
    }

    public IGraphService getGraphService(Context aContext){

        if(mServiceMap.containsKey("GRAPH_SERVICE")){

            return (IGraphService) mServiceMap.get("GRAPH_SERVICE");
        }
        else{

            // The same build-once-and-cache pattern, keyed by GRAPH_SERVICE.
            IGraphService lGraphService = new GraphService(aContext);
            mServiceMap.put("GRAPH_SERVICE", lGraphService);

            return lGraphService;
        }
    }

    public IHistoryService getHistoryService(Context aContext){

        if(mServiceMap.containsKey("HISTORY_SERVICE")){

            return (IHistoryService) mServiceMap.get("HISTORY_SERVICE");
        }
        else{

            // Cached like the others, so every caller shares one history service.
            IHistoryService lHistoryService = new HistoryService(aContext);
            mServiceMap.put("HISTORY_SERVICE", lHistoryService);

            return lHistoryService;
        }
    }

    public IAccountService getAccountService(Context aContext){

        if(mServiceMap.containsKey("ACCOUNT_SERVICE")){

            return (IAccountService) mServiceMap.get("ACCOUNT_SERVICE");
        }
        else{

            // Built with the first caller's context; later calls return it unchanged.
            IAccountService lAccountService = new AccountService(aContext);
            mServiceMap.put("ACCOUNT_SERVICE", lAccountService);

            return lAccountService;
        }
    }

    public INotificationService getNotificationService(Context aContext){

        if(mServiceMap.containsKey("NOTIFICATION_SERVICE")){

            return (INotificationService) mServiceMap.get("NOTIFICATION_SERVICE");
        }
        else{

            // Keyed by NOTIFICATION_SERVICE and shared by every caller after the first.
            INotificationService lNotificationService = new NotificationService(aContext);
            mServiceMap.put("NOTIFICATION_SERVICE", lNotificationService);

            return lNotificationService;
        }
    }

    public ISyncService getSyncService(Context aContext){

        if(mServiceMap.containsKey("SYNC_SERVICE")){

            return (ISyncService) mServiceMap.get("SYNC_SERVICE");
        }
        else{

            // The same lazy build under SYNC_SERVICE.
            ISyncService lSyncService = new SyncService(aContext);
            mServiceMap.put("SYNC_SERVICE", lSyncService);

            return lSyncService;
        }
    }

    public INoteService getNoteService(Context aContext){

        if(mServiceMap.containsKey("NOTE_SERVICE")){

            return (INoteService) mServiceMap.get("NOTE_SERVICE");
        }
        else{

            // The same lazy build under NOTE_SERVICE.
            INoteService lNoteService = new NoteService(aContext);
            mServiceMap.put("NOTE_SERVICE", lNoteService);

            return lNoteService;
        }
    }

    public IAuthenticationService getAuthenticationService(Context aContext){

        if(mServiceMap.containsKey("AUTHENTICATION_SERVICE")){

            return (IAuthenticationService) mServiceMap.get("AUTHENTICATION_SERVICE");
        }
        else{

            // Like the calculation service, this one is built without the context.
            IAuthenticationService lAuthenticationService = new AuthenticationService();
            mServiceMap.put("AUTHENTICATION_SERVICE", lAuthenticationService);

            return lAuthenticationService;
        }
    }

    public IImporterService getImportService(Context aContext){

        // The key is IMPORT_SERVICE. A new getter needs a key not already in the map, or it would
        // receive another service and fail the cast.
        if(mServiceMap.containsKey("IMPORT_SERVICE")){

            return (IImporterService) mServiceMap.get("IMPORT_SERVICE");
        }
        else{

            IImporterService lImportService = new ImporterService(aContext);
            mServiceMap.put("IMPORT_SERVICE", lImportService);

            return lImportService;
        }
    }


}
