package framework.script;

/**
 * Command table of compiled scripts, indexed by command code. strVarSum and intVarSum give the
 * number of string and int arguments of each command; -1 means the count is stored in the file
 * (an int before the arguments).
 */
public interface ScCmdList {
	/** Command names, for logging. */
	String[] cmdNames = {
		"DefConst", "JME", "JMB", "JMS", "Calc",                                 // 0-4
		"SetNpcPos", "MoveChr", "SetCharDir", "SetCharLoc", "ShowBoxMsg",        // 5-9
		"HideBoxMsg", "ShowStory", "HideStory", "Pause", "Goto",                 // 10-14
		"ShowList", "HideList", "ShowChoice", "HideChoice", "Scan",              // 15-19
		"PutMission", "FinishMission", "SetGameState", "LoadEnemy", "LoadEvent", // 20-24
		"Unused25", "MoveFocus", "LoadMap", "SetNpcStatus", "Unused29",          // 25-29
		"Random", "AddTeam", "RemoveTeam", "SaveGame", "LoadGame",               // 30-34
		"ShowInfo", "NextNotify", "EnterShop", "PlayAnim", "SetMapSpriteVisible",// 35-39
		"PlaySound", "StopSound", "SetNpcVisible", "FocusNpc", "SetNpcEmo",      // 40-44
		"PressKey", "WalkNPC", "DropMission", "SwitchHero", "SetQuick",          // 45-49
		"SetWeather", "Trailer", "End", "SetNpcAI", "GameFinish",                // 50-54
		"Revive", "GameOver", "AddBullet", "BlackScreen", "PlayUIAnim",          // 55-59
		"DefInt", "Push", "Pop", "Return", "GetAttr",                            // 60-64
		"GetHeroAttr", "InMethod", "UnDef", "Shock", "Splash",                   // 65-69
		"ShutDownMap", "ExtendCmd", "SetSceneSize", "JMNE", "StopUIAnim",        // 70-74
		"SetCameraLoc", "JMNS", "JMNB", "LoadMonitorScript", "LockHero",         // 75-79
		"NpcPlayAction"                                                          // 80
	};

	/** String argument count of each command. */
	int[] strVarSum = {
		1, 1, 1, 1, -1,   // 0-4
		0, 0, 0, 0, 1,    // 5-9
		0, 2, 0, 0, 0,    // 10-14
		-1, 0, 3, 0, 0,   // 15-19
		0, 0, 0, 0, 1,    // 20-24
		0, 0, 1, 0, 0,    // 25-29
		1, 0, 0, 0, 0,    // 30-34
		1, 0, 0, 1, 0,    // 35-39
		1, 0, 0, 0, 0,    // 40-44
		0, 0, 0, 0, 0,    // 45-49
		0, 1, 0, 0, 0,    // 50-54
		0, 0, 1, 0, 2,    // 55-59
		1, 1, 1, 0, 0,    // 60-64
		1, 0, 1, 0, 2,    // 65-69
		0, 1, 0, 1, 1,    // 70-74
		0, 1, 1, 1, 0,    // 75-79
		0                 // 80
	};

	/** Int argument count of each command. */
	int[] intVarSum = {
		1, 2, 2, 2, 0,    // 0-4
		3, 3, 2, 3, 2,    // 5-9
		0, 0, 0, 1, 1,    // 10-14
		0, 0, 0, 0, -1,   // 15-19
		1, 1, 1, 4, 8,    // 20-24
		0, 2, 2, 2, 0,    // 25-29
		2, 1, 1, 0, 1,    // 30-34
		1, 0, -1, 6, 3,   // 35-39
		1, 0, 2, 1, 2,    // 40-44
		1, 3, 1, 1, 1,    // 45-49
		3, 0, 0, 2, 0,    // 50-54
		0, 0, 11, 1, 5,   // 55-59
		1, 0, 0, 0, 0,    // 60-64
		1, 0, 0, 2, 1,    // 65-69
		1, 2, 4, 2, 0,    // 70-74
		2, 2, 2, 0, 1,    // 75-79
		3                 // 80
	};
}
