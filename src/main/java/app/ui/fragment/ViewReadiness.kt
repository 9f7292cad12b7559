package app.ui.fragment

/**
 * Базовый интерфейс фрагмента,
 * предусматривающий возможность проверить готовность view к работе
 */
interface ViewReadiness {
  /**
   * True only when the view exists and can be updated; attachment alone is not enough.
   */
  fun isViewReady(): Boolean
}
