package framework.map.sprite;

import framework.map.perspective.PMap;

/**
 * A sprite that moves by itself on a map, according to its own move style.
 */
public interface IntelligentMove {

	void autoMove(PMap map);
}
