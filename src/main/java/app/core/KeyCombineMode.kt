package app.core

/** Which keyboard the viewer's key combination bar drives. */
enum class KeyCombineMode { None, SpecialKeyType, TextKeyType }
