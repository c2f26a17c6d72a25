/*
 * Command labels in two languages: each array holds the English text at index 0 and a Cyrillic
 * translation at index 1, so it is looked up with a language index of 0 or 1; any other index
 * throws ArrayIndexOutOfBoundsException.
 */
package unnamed;

public final class UiLabels {
	/**
	 * Every array holds exactly two entries, so adding a language means extending each one in the
	 * same index order.
	 */
	public static final String[] exitLabels     = new String[] {"Exit", "Излез"};
	public static final String[] backLabels     = new String[] {"Back", "Назад"};
	/**
	 * Private, unlike the others, so it can only be read from inside this class.
	 */
	private static final String[] cancelLabels   = new String[] {"Cancel", "Откажи"};
	public static final String[] selectLabels   = new String[] {"Select", "Избери"};
	public static final String[] deleteLabels   = new String[] {"Delete", "Избриши"};
	public static final String[] uploadLabels   = new String[] {"Upload", "Испрати"};
	public static final String[] detailsLabels  = new String[] {"Details", "Детално"};
	public static final String[] startLabels    = new String[] {"Start", "Старт"};
	public static final String[] pauseLabels    = new String[] {"Pause", "Пауза"};
	public static final String[] continueLabels = new String[] {"Continue", "Продолжи"};
	public static final String[] stopLabels     = new String[] {"Stop", "Стоп"};
	public static final String[] yesLabels      = new String[] {"Yes", "Да"};
	public static final String[] noLabels       = new String[] {"No", "Не"};
	public static final String[] viewLabels     = new String[] {"View", "Погледни"};
	public static final String[] sortLabels     = new String[] {"Sort", "Подреди"};
	public static final String[] saveLabels     = new String[] {"Save", "Зачувај"};
	public static final String[] registerLabels = new String[] {"Register", "Регистрирај се"};
	public static final String[] settingsLabels = new String[] {"Settings", "Подесувања"};
	public static final String[] finishLabels   = new String[] {"Finish", "Заврши"};
}
