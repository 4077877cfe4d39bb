/* Stand-in for coolMyMenus.js, the outside JavaScript menu library (CoolMenus) that mithra's menu script
   (menuBeanBase, visitMenuBean) loads and calls: oCMenu.menuplacement, oCMenu.makeMenu(name, parent, text, url),
   oCMenu.makeStyle() and oCMenu.construct(). construct() draws the items where the script stands, as nested lists
   of links; placement and style are not used. */
var myMenuBeginX = 0;

function cmMenu() {
	this.items = [];
	this.menuplacement = [];
}
cmMenu.prototype.makeMenu = function (name, parent, text, url) {
	this.items.push({ name: name, parent: parent, text: text, url: url });
};
cmMenu.prototype.makeStyle = function () { };
cmMenu.prototype.construct = function () {
	document.write(this.list(''));
};
cmMenu.prototype.list = function (parent) {
	var s = '';
	for (var i = 0; i < this.items.length; i++) {
		var m = this.items[i];
		if (m.parent == parent)
			s += '<li>' + (m.url ? '<a href="' + m.url + '">' + m.text + '</a>' : m.text) + this.list(m.name) + '</li>';
	}
	return s.length > 0 ? '<ul>' + s + '</ul>' : '';
};

var oCMenu = new cmMenu();
