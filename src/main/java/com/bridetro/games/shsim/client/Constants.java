/*
 * Central table of integer codes and display names shared by the simulation client: map tile
 * kinds, building and land-use type ids, game modes, GUI event and tutorial ids, and message-box
 * modes. Each building group starts at a base value and counts upward, so a type id minus its base
 * gives the index into the matching names array. Other classes implement this interface to use the
 * codes without qualification.
 */
package com.bridetro.games.shsim.client;

/**
 * Interface um die Konstanten für die Simulation bereitzustellen
 */
public interface Constants {

    // Kartenelemente
    int T_WATER0 = 0, T_WATER1 = 1, T_WATER2 = 2, T_BEACH = 3, T_LAND = 4, T_RIVER = 50, FOGOFWAR = 127;
    // Kraftwerkstypen
    int PP_BASE = 30, PP_COUNT = 7;
    /**
     * Power plant ids run from 30 to 36; for example BT_PP_WIND is 33, and 33 - PP_BASE = 3
     * selects "Windrad" in PP_NAMES.
     */
    int BT_PP_NUCLEAR = PP_BASE,
            BT_PP_COAL = PP_BASE + 1,
            BT_PP_SOLAR = PP_BASE + 2,
            BT_PP_WIND = PP_BASE + 3,
            BT_PP_BIOGAS = PP_BASE + 4,
            BT_PP_HYDROGEN = PP_BASE + 5,
            BT_PP_GEOTHERM = PP_BASE + 6;
    /**
     * Ordered to match the BT_PP_ ids, so the element at type - PP_BASE is that plant's name.
     */
    String[] PP_NAMES = { "KKW", "HKW", "Solarkraftwerk", "Windrad", "Biogaskraftwerk", "Wasserstoffkraftwerk", "Geothermiekraftwerk" };
    /**
     * Disposal plant ids occupy 40 to 42, above the power plant range, so the two groups never
     * collide.
     */
    int DP_BASE = 40, DP_COUNT = 3;
    int BT_DP_RECYCLING = DP_BASE,
            BT_DP_INCINERATOR = DP_BASE + 1,
            BT_DP_DUMP = DP_BASE + 2;
    /**
     * The element at type - DP_BASE names the disposal plant; for example BT_DP_DUMP is 42 and 42
     * - 40 = 2 gives "Mülldeponie".
     */
    String[] DP_NAMES = { "Recycling", "Müllverbrennung", "Mülldeponie" };
    int C_BASE = 5, C_COUNT = 4;
    /**
     * City zone codes start at 5, below the land-use range that begins at 10.
     */
    int C_HOMES = C_BASE,
            C_COMMERCIAL = C_BASE + 1,
            C_INDUSTRY = C_BASE + 2,
            C_RECREATION = C_BASE + 3, C_SINGLEHOUSE = C_BASE + 4;
    int L_BASE = 10, L_COUNT = 7;
    /**
     * Land-use ids run from 10 to 16, and each name in L_NAMES is found at the id minus L_BASE.
     */
    int L_ECOLOGY = L_BASE,
            L_STANDARD = L_BASE + 1,
            L_GENMANIPULATED = L_BASE + 2,
            L_NATURELAND = L_BASE + 3,
            L_FOREST = L_BASE + 4,
            L_GRASLAND = L_BASE + 5,
            L_WILLOW = L_BASE + 6;
    // Namen der Landnutzungsarten
    String[] L_NAMES = { "ökologischer Anbau", "konventioneller Anbau", "genmanipuliert industrieller Anbau", "Naturschutzgebiet", "Mischwald", "Bauland" };
    /**
     * Traffic-way codes start at 20, with TW_NAMES giving their display names in the same order.
     */
    int TW_BASE = 20, TW_COUNT = 2;
    int TW_COUNTRYROAD = TW_BASE;
    String[] TW_NAMES = { "Landstraße", "Autobahn" };
    /**
     * These category codes are also built on TW_BASE, so they cover 20 to 24 and share numbers
     * with the traffic-way codes.
     */
    int CT_ECONOMY = TW_BASE,
            CT_TRAFFIC = TW_BASE + 1,
            CT_ENERGY = TW_BASE + 2,
            CT_ECOLOGY = TW_BASE + 3,
            CT_FINANCE = TW_BASE + 4;
    // Spielmodi
    int GM_INTRO = 0, GM_TITLE = 1, GM_GAME = 2, GM_STATISTICS = 3;
    // Ereignisse
    // Buttons:
    int EVENT_DLG_CONFIRM = 2000, EVENT_DLG_CANCEL = 2001;
    // Gebäudeoperationen:
    int EVENT_BLDG_REMOVE = 2002, EVENT_BLDG_ENABLE = 2003, EVENT_BLDG_DISABLE = 2004;
    /**
     * The GUI event ids form one block that starts at 2000, kept apart from the tutorial ids at
     * 3000 and above.
     */
    int EVENT_GAMEOVER = 2005;
    int EVENT_DIRECTCITY = 2006;
    int EVENT_NEWNAMEOK = 2007, EVENT_NEWNAMEINUSE = 2008;
    int EVENT_CITYRANK = 2009;
    int EVENT_LANDCHANGE = 2010;
    // Tutorial
    int TUT_CITYDLG = 3000, TUT_CITYPOPUP = 3001;
    int TUT_LANDPOPUP = 3003;
    int TUT_PP_WIND_DLG = 3004;
    int TUT_PP_BIOGAS_DLG = 3016;
    /**
     * Tutorial ids are not consecutive by topic, so each one must stay unique within the 3000
     * range.
     */
    int TUT_PP_AKW_DLG = 3035, TUT_PP_KKW_DLG = 3036, TUT_PP_SOLAR_DLG = 3037;
    int TUT_POWERPOPUP = 3005;
    int TUT_DUMPDLG = 3006, TUT_DUMPPOPUP = 3007;
    int TUT_RECYCLINGDLG = 3008, TUT_RECYCLINGPOPUP = 3009;
    int TUT_INCINERDLG = 3010, TUT_INCINERPOPUP = 3011;
    int TUT_MM_TOPOGRAPHY = 3012, TUT_MM_UNEMPLOYMENT = 3013, TUT_MM_TRAFFICLOAD = 3014, TUT_MM_WATERPOLL = 3015;
    /**
     * Consultant treats a tutorial event whose confirmID is TUT_MAP_POS specially: it neither
     * scrolls through that event's map points nor moves the map when hiding.
     */
    int TUT_MAP_POS = 3017, TUT_MAP_DRAG = 3018;
    int TUT_PANEL_DEMOGRAPHY = 3019, TUT_PANEL_TRAFFIC = 3020, TUT_PANEL_ENERGY = 3021, TUT_PANEL_LAND = 3022, TUT_PANEL_DISPOSAL = 3023,
            TUT_PANEL_WATER = 3024;
    int TUT_BUILDING_AKW = 3028, TUT_BUILDING_KKW = 3029, TUT_BUILDING_WIND = 3030, TUT_BUILDING_SOLAR = 3031, TUT_BUILDING_BIOGAS = 3032, TUT_BUILDING_RECYCLING = 3033,
            TUT_BUILDING_INCINERATOR = 3034;
    int TUT_WAYDLG = 3038, TUT_WAYPOPUP = 3039;
    int TUT_LAND_ECO = 3040, TUT_LAND_STANDARD = 3041, TUT_LAND_GEN = 3042, TUT_LAND_NATURE = 3043, TUT_LAND_FOREST = 3044, TUT_LAND_GRAS = 3045;
    // Modus-Konstanten für MessageBoxen
    int MB_REALLYLOAD = 1;
    /**
     * These modes tell the message box which question it is asking, and therefore which action
     * follows a confirmation.
     */
    int MB_REALLYREMOVE_BLDG = 2, MB_REALLYENABLE_BLDG = 3, MB_REALLYDISABLE_BLDG = 4;
    int MB_REALLYQUIT = 5, MB_NAMEINUSE = 6;
    int MB_NOSAVEGAMES = 7;
    int MB_NOBUILDLAND = 8;
    // Verschiedenes
    int RE_WINDWATER = 1200,
            RE_HYDROGENPP = 2400,
            RE_GEOTHERMPP = 4800;
    int MAX_EVENT_PCOUNT = 2;

}
