package mvp

/** A view that a presenter drives; implemented by the screens. */
interface PresenterView
