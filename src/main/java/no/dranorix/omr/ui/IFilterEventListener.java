package no.dranorix.omr.ui;

/** Objekter som vil ha beskjed om hendelser i filteret
*/
public interface IFilterEventListener
{
  /**
   * Callbacks for the filter's edit mode, its execution and its clearing.
   */
  public abstract void filterEditmodeStarted();

  public abstract void filterEditmodeStopped(String filter);

  public abstract void filterExecuted(int rowCount);

  public abstract void filterCleared();

}
