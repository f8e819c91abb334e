/*
 * Defines the operations the client uses to store save games, options and scores on a server, or
 * on whatever stands in for one. A caller sets the server address and the session key first,
 * because an implementation may build its paths or requests from them.
 */
package com.bridetro.games.shsim.client;

/**
 * Schnittstelle um Daten mit dem Server auszutauschen
 */
public interface DataExchange {

    /**
     * DataExchangeOffline ignores these values.
     */
    public void setServer(String hostname, int port);

    /**
     * DataExchangeOffline uses this value as the directory where it keeps its files.
     */
    public void setSessionKey(String key);

    /**
     * Gibt die gespeicherten Spiele als String-Array zurück, es enthält 5 Elemente mit den Bezeichnungen der Slots<br>
     * Es wird <code>null</code> übergeben falls keine Savegames vorhanden sind oder eine Fehler beim
     * Laden aufgetreten ist
     *
     * @return Array mit der Bezeichnung der Slots, <code>null</code> falls keine savegames vorhanden
     */
    public String[] getSavedGames();

    /**
     * Lädt das Spiel aus dem Slot slot in einen String und gibt diesen zurück
     */
    public String loadGame(int slot);

    /**
     * Speichert data mit dem Namen name im Slot slot
     *
     * @param slot Der Slot in den das Spiel gespeichert wird
     * @param name Der Spielstandname
     * @param data Die zu speichernden Daten
     *
     * @return true für Erfolg, false für einen Fehler
     */
    public boolean saveGame(int slot, String name, String data);

    /**
     * Schickt ein Scoreupdate an den Server
     *
     * @param levelID  ID des gespielten levels
     * @param score    Der Score des gespielten levels
     * @param numYears Jahre der Spieldauer
     * @return true für Erfolg, false für einen Fehler
     */
    public boolean sendScore(String levelID, int score, int numYears);

    /**
     * Lädt die Options-Objekte
     *
     * @return Ein Options-Objekt
     */
    public Options loadOptions();

    /**
     * Speichert die Options
     *
     * @param options Ein Options-Objekt
     * @return true für Erfolg, sonst false im Fehlerfall
     */
    public boolean saveOptions(Options options);

}
