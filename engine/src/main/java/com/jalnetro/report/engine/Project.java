/*
 * Declares a project grouping tables, queries, labels, reports, requests and paper stocks, each
 * listed as an array or found by String name, plus dispose.
 */
package com.jalnetro.report.engine;

public interface Project extends ElementInterface {
  
  public String getName();
  
  public String getDescription();
  
  public Table[] getTables();
  
  public Table getTable(String name);
  
  public Query[] getQueries();
  
  public Query getQuery(String name);
  
  public Label[] getLabels();
  
  public Label getLabel(String name);
  
  public Report[] getReports();
  
  public Report getReport(String name);
  
  public Request[] getRequests();
  
  public Request getRequest(String name);
  
  public PaperStock[] getPaperStocks();
  
  public PaperStock getPaperStock(String name);
  
  public void dispose();
}
