/*
 * Plain holder of public view settings: icon files, int flags, description and click texts, a
 * link, click ratios and a JSON string. toString renders a subset of them for logging.
 */
package app.view;

import gamehelper.text.LogBuilder;

import java.io.File;
import java.util.ArrayList;

public class ViewConfig {

	public File speedMarkIcon;
	public File toolsTitleIcon;
	public int speedUpFlag;
	public int autoClickFlag;

	public File speedTitleIcon;
	public int pipFlag;

	public String speedDescription;

	public String speedLinkText;
	public String speedLink;

	public File clicksTitleIcon;

	public File smallWindowTitleIcon;
	public int screenRecordFlag;
	public String clicksText;

	public ArrayList<String> clicksRatio;
	public File screenTitleIcon;
	public String pipConfigJson;


	@Override
	public String toString() {
		// Only speedMarkIcon, speedTitleIcon, speedDescription, speedLinkText, speedLink and
		// clicksRatio are printed, with a closing quote after each string. For example, the text
		// ends with ", speedLink='x', clicksRatio='[1, 2]'}".
		StringBuilder sb = LogBuilder.create("ViewConfig{speedMarkIcon=");
		sb.append(speedMarkIcon);
		sb.append(", speedTitleIcon=").append(speedTitleIcon);
		sb.append(", speedDescription='");
		BuilderUtils.appendPair(sb, speedDescription, '\'', ", speedLinkText='");
		BuilderUtils.appendPair(sb, speedLinkText, '\'', ", speedLink='");
		BuilderUtils.appendPair(sb, speedLink, '\'', ", clicksRatio='");
		sb.append(clicksRatio).append('\'');
		return sb.append('}').toString();
	}


}
