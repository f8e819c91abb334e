/*
 * Game-over dialog that shows the final per-category ranks, their percentage weights and the total
 * score, plus a text explaining why the game ended. The owner calls setValues with the final map,
 * setWeights and setText after construction. OK fires an ActionEvent through the window. Statistik
 * hands off to the parent client. All widgets are laid out by hand with absolute pixel bounds.
 */
package com.bridetro.games.shsim.client;

import com.bridetro.gui.Button;
import com.bridetro.gui.GUI;
import com.bridetro.gui.Label;
import com.bridetro.gui.TextComponent;
import com.bridetro.gui.Window;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class GameOverWindow extends Window {

  /**
   * Formats ints with German grouping and no fraction digits, e.g. 1234567 becomes "1.234.567".
   */
  DecimalFormat df;
  /**
   * Receiver of the statistics request.
   */
  SHSimClient parent;

  public GameOverWindow(SHSimClient parent) {
    this.parent = parent;
    // Widgets must exist before setValues or setWeights touch them.
    initComponents();
    df = new DecimalFormat();
    df.setDecimalFormatSymbols(new DecimalFormatSymbols(Locale.GERMANY));
    df.applyPattern("###,###,###,###");
  }

  public void setValues(SimMap map) {
    // Each rank goes into the value column at x = 210 on its category's row. The escape prefixes
    // are passed to Label unchanged.
    lblQuality.setCaption("\\r"+df.format(map.pollutionRank));
    lblRecycling.setCaption("\\r"+df.format(map.recyclingRank));
    lblDumpUsage.setCaption("\\r"+df.format(map.dumpRank));
    lblEcoLasting.setCaption("\\r"+df.format(map.rankEcoLasting));
    lblFinanceLasting.setCaption("\\r"+df.format(map.rankBudgetLasting));
    lblNatureBonus.setCaption("\\r"+df.format(map.natureRank));
    lblEcoRural.setCaption("\\r"+df.format(map.ecologicRank));
    lblAreaUsage.setCaption("\\r"+df.format(map.areaUsageRank));
    lblSatisfaction.setCaption("\\r"+df.format(map.satisfactionRank));
    // The total gets an extra prefix compared with the category values and sits in its own column
    // at x = 370.
    lblTotalScore.setCaption("\\r\\b"+df.format(map.totalRank));
  }

  public void setWeights() {
    // Weights come from static Sim fields, so this needs no map. A "%" is appended after
    // formatting, e.g. 25 becomes "25%".
    lblQualityWeight.setCaption("\\r\\b"+df.format(Sim._rankPollution)+"%");
    lblRecyclingWeight.setCaption("\\r\\b"+df.format(Sim._rankRecyc)+"%");
    lblDumpWeight.setCaption("\\r\\b"+df.format(Sim._rankDump)+"%");
    lblEcoLastingWeight.setCaption("\\r\\b"+df.format(Sim._rankEcoLasting)+"%");
    lblFinanceLastingWeight.setCaption("\\r\\b"+df.format(Sim._rankBudgetLasting)+"%");
    lblNatureBonusWeight.setCaption("\\r\\b"+df.format(Sim._rankNature)+"%");
    lblEcoRuralWeight.setCaption("\\r\\b"+df.format(Sim._rankEco)+"%");
    lblAreaUsageWeight.setCaption("\\r\\b"+df.format(Sim._rankAreaUsage)+"%");
    lblSatisfactionWeight.setCaption("\\r\\b"+df.format(Sim._rankSatis)+"%");
  }

  public void setText(String text) {
    // Fills the multi-line box across the top of the dialog.
    tcCause.setText(text);
  }

  private void initComponents() {
    // A fresh GUI instance that only this window uses; it is set as the window's GUI and on the
    // weight labels and the Statistik button.
    gui = new GUI();

    label2 = new Label();
    label3 = new Label();
    label5 = new Label();
    label6 = new Label();
    label7 = new Label();
    label8 = new Label();
    label9 = new Label();
    label10 = new Label();
    label11 = new Label();
    label12 = new Label();
    label13 = new Label();
    lblQuality = new Label();
    lblRecycling = new Label();
    lblDumpUsage = new Label();
    lblEcoLasting = new Label();
    lblFinanceLasting = new Label();
    lblNatureBonus = new Label();
    lblEcoRural = new Label();
    lblAreaUsage = new Label();
    lblSatisfaction = new Label();
    button1 = new Button();
    label24 = new Label();
    lblTotalScore = new Label();
    label1 = new Label();
    lblQualityWeight = new Label();
    lblRecyclingWeight = new Label();
    lblDumpWeight = new Label();
    lblEcoLastingWeight = new Label();
    lblFinanceLastingWeight = new Label();
    lblNatureBonusWeight = new Label();
    lblEcoRuralWeight = new Label();
    lblAreaUsageWeight = new Label();
    lblSatisfactionWeight = new Label();
    btnStatistics = new Button();
    tcCause = new TextComponent();


    gui.setForegroundColor(Color.black);
    // With no layout manager, every widget below must get explicit bounds or it will not be
    // placed.
    setLayout(null);

    this.setGUI(gui);
    setBackgroundImagePath("img/gui/bg_punkte.gif");
    setFillBackground(true);
    setTitle("\\bSpielergebnis");
    label2.setCaption("\\bUmwelt und Nachhaltigkeit");
    add(label2);
    // Section heading at x = 10; category captions are indented to x = 30. Rows are 20 px apart
    // from y = 130.
    label2.setBounds(10, 110, 150, 19);

    label3.setCaption("Luft-/Wasserqualität");
    add(label3);
    label3.setBounds(30, 130, 108, 19);

    label5.setCaption("Müllrecycling");
    add(label5);
    label5.setBounds(30, 150, 72, 19);

    label6.setCaption("ökologischer Nachhaltigkeitsindex");
    add(label6);
    label6.setBounds(30, 190, 172, 19);

    label7.setCaption("finanzieller Nachhaltigkeitsindex");
    add(label7);
    label7.setBounds(30, 210, 163, 19);

    label8.setCaption("Naturboni");
    add(label8);
    label8.setBounds(30, 230, 56, 19);

    label9.setCaption("Mülldeponierung");
    add(label9);
    // Added after the other captions but placed at y = 170, between recycling and the ecological
    // index, so screen order differs from code order.
    label9.setBounds(30, 170, 88, 19);

    label10.setCaption("ökologische Landwirtschaft");
    add(label10);
    label10.setBounds(30, 250, 144, 19);

    label11.setCaption("Flächenverbrauch");
    add(label11);
    label11.setBounds(30, 270, 98, 19);

    label12.setCaption("\\bZufriedenheit");
    add(label12);
    // Second heading at y = 290 takes a row, so satisfaction sits at 310, not 290.
    label12.setBounds(10, 290, 83, 19);

    label13.setCaption("Gesamtzufriedenheit");
    add(label13);
    label13.setBounds(30, 310, 110, 19);

    lblQuality.setCaption("");
    add(lblQuality);
    // Value labels start empty and stay blank until setValues runs; each shares a y with its
    // caption.
    lblQuality.setBounds(210, 130, 40, 19);

    lblRecycling.setCaption("");
    add(lblRecycling);
    lblRecycling.setBounds(210, 150, 40, 19);

    lblDumpUsage.setCaption("");
    add(lblDumpUsage);
    lblDumpUsage.setBounds(210, 170, 40, 19);

    lblEcoLasting.setCaption("");
    add(lblEcoLasting);
    lblEcoLasting.setBounds(210, 190, 40, 19);

    lblFinanceLasting.setCaption("");
    add(lblFinanceLasting);
    lblFinanceLasting.setBounds(210, 210, 40, 19);

    lblNatureBonus.setCaption("");
    add(lblNatureBonus);
    lblNatureBonus.setBounds(210, 230, 40, 19);

    lblEcoRural.setCaption("");
    add(lblEcoRural);
    lblEcoRural.setBounds(210, 250, 40, 19);

    lblAreaUsage.setCaption("");
    add(lblAreaUsage);
    lblAreaUsage.setBounds(210, 270, 40, 19);

    lblSatisfaction.setCaption("");
    add(lblSatisfaction);
    // Aligned to the satisfaction caption at 310, skipping the heading row.
    lblSatisfaction.setBounds(210, 310, 40, 19);

    button1.setCaption("OK");
    // The listener forwards to button1ActionPerformed.
    button1.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        button1ActionPerformed(evt);
      }
    });

    add(button1);
    // Buttons share y = 340 below the last row at 310; OK is at x = 195 and Statistik at x = 350.
    button1.setBounds(195, 340, 90, 22);

    label24.setCaption("\\r\\bGesamtpunktzahl");
    add(label24);
    // Header for the total column, on the heading row y = 110 beside the weight header at x = 270.
    label24.setBounds(330, 110, 110, 19);

    lblTotalScore.setCaption("");
    add(lblTotalScore);
    lblTotalScore.setBounds(370, 130, 70, 19);

    label1.setCaption("\\bGewicht");
    add(label1);
    label1.setBounds(270, 110, 60, 19);

    // Weight labels form the column at x = 270, one per category row, and are filled by
    // setWeights.
    lblQualityWeight.setGUI(gui);
    lblQualityWeight.setCaption("");
    add(lblQualityWeight);
    lblQualityWeight.setBounds(270, 130, 50, 19);

    lblRecyclingWeight.setGUI(gui);
    lblRecyclingWeight.setCaption("");
    add(lblRecyclingWeight);
    lblRecyclingWeight.setBounds(270, 150, 50, 19);

    lblDumpWeight.setGUI(gui);
    lblDumpWeight.setCaption("");
    add(lblDumpWeight);
    lblDumpWeight.setBounds(270, 170, 50, 19);

    lblEcoLastingWeight.setGUI(gui);
    lblEcoLastingWeight.setCaption("");
    add(lblEcoLastingWeight);
    lblEcoLastingWeight.setBounds(270, 190, 50, 19);

    lblFinanceLastingWeight.setGUI(gui);
    lblFinanceLastingWeight.setCaption("");
    add(lblFinanceLastingWeight);
    lblFinanceLastingWeight.setBounds(270, 210, 50, 19);

    lblNatureBonusWeight.setGUI(gui);
    lblNatureBonusWeight.setCaption("");
    add(lblNatureBonusWeight);
    lblNatureBonusWeight.setBounds(270, 230, 50, 19);

    lblEcoRuralWeight.setGUI(gui);
    lblEcoRuralWeight.setCaption("");
    add(lblEcoRuralWeight);
    lblEcoRuralWeight.setBounds(270, 250, 50, 19);

    lblAreaUsageWeight.setGUI(gui);
    lblAreaUsageWeight.setCaption("");
    add(lblAreaUsageWeight);
    lblAreaUsageWeight.setBounds(270, 270, 50, 19);

    lblSatisfactionWeight.setGUI(gui);
    lblSatisfactionWeight.setCaption("");
    add(lblSatisfactionWeight);
    // Matches the satisfaction row at 310.
    lblSatisfactionWeight.setBounds(270, 310, 50, 19);

    btnStatistics.setGUI(gui);
    btnStatistics.setCaption("Statistik");
    btnStatistics.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        btnStatisticsActionPerformed(evt);
      }
    });

    add(btnStatistics);
    btnStatistics.setBounds(350, 340, 90, 22);

    add(tcCause);
    // Spans the dialog width at y = 30 to 100, above the headings at 110.
    tcCause.setBounds(10, 30, 430, 70);

  }

    private void btnStatisticsActionPerformed(ActionEvent evt) {
      parent.showStatistics();
  }

  private void button1ActionPerformed(ActionEvent evt) {
    // Fires an ActionEvent with this window as source and id 2005 through the window's own event
    // processing. Nothing is closed or reset here.
    processEvent(new ActionEvent(this,Constants.EVENT_GAMEOVER,""));
  }
  // Variables declaration - do not modify
  private GUI gui;
  /**
   * Static captions and headings; their text never changes after initComponents.
   */
  private Label label2;
  private Label label3;
  private Label label5;
  private Label label6;
  private Label label7;
  private Label label8;
  private Label label9;
  private Label label10;
  private Label label11;
  private Label label12;
  private Label label13;
  /**
   * Rank value column, written only by setValues.
   */
  private Label lblQuality;
  private Label lblRecycling;
  private Label lblDumpUsage;
  private Label lblEcoLasting;
  private Label lblFinanceLasting;
  private Label lblNatureBonus;
  private Label lblEcoRural;
  private Label lblAreaUsage;
  private Label lblSatisfaction;
  /**
   * The OK button.
   */
  private Button button1;
  private Label label24;
  /**
   * Total score shown in its own column.
   */
  private Label lblTotalScore;
  private Label label1;
  /**
   * Weight column, written only by setWeights.
   */
  private Label lblQualityWeight;
  private Label lblRecyclingWeight;
  private Label lblDumpWeight;
  private Label lblEcoLastingWeight;
  private Label lblFinanceLastingWeight;
  private Label lblNatureBonusWeight;
  private Label lblEcoRuralWeight;
  private Label lblAreaUsageWeight;
  private Label lblSatisfactionWeight;
  /**
   * Opens statistics through the parent client.
   */
  private Button btnStatistics;
  /**
   * Game-over cause text, set through setText.
   */
  private TextComponent tcCause;
}
