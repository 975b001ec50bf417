/*
 * Lists seven panel actions, most of them with Italian names.
 */
package unnamed;

public enum PanelAction
{
	TORNA_INDIETRO,
	ANNULLA,
	VAI_LISTA,  	
	VAI_AVANTI,
	PRINT_PDF,
	STAMPA,
	ESCI
}
